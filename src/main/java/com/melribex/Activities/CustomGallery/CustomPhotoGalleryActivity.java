/*
 * Loads every image path from MediaStore once in onCreate, newest first, and shows them in a
 * three-column grid. Tapping a cell toggles its path in selectedPaths, refusing new picks once
 * limit is reached, and redraws that cell's check mark. Done turns the picks, in the order they
 * were made, into file Uris for the result; back finishes without a result.
 */
package com.melribex.Activities.CustomGallery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Activities.CircleChat.CircleChatActivity;
import com.melribex.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat's image picker: the device's images from MediaStore, up to the "limit" extra picked,
 * and a caption. Answers RESULT_OK with "data" (the picked file Uris joined by '|') and "txt".
 */
public class CustomPhotoGalleryActivity extends AppCompatActivity {

    @BindView(R.id.recycler_gallery)
    RecyclerView recyclerGallery;
    @BindView(R.id.ed_caption)
    EditText edCaption;

    List<String> imagePaths = new ArrayList<>();
    List<String> selectedPaths = new ArrayList<>();
    /**
     * The maximum number of picks; 1 when the caller passes no limit.
     */
    int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        ButterKnife.bind(this);
        limit = getIntent().getIntExtra(CircleChatActivity.INTENT_EXTRA_LIMIT, 1);

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Read once here, so images added later show up only the next time the screen opens.
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(column));
            }
            cursor.close();
        }

        recyclerGallery.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerGallery.setAdapter(new GalleryAdapter());
    }

    @OnClick({R.id.iv_back, R.id.ibtn_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ibtn_done:
                // Done with nothing picked keeps the screen open and shows a prompt.
                if (selectedPaths.isEmpty()) {
                    Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> uris = new ArrayList<>();
                for (String path : selectedPaths) {
                    uris.add(Uri.fromFile(new File(path)).toString());
                }
                Intent intent = new Intent();
                intent.putExtra("data", TextUtils.join("|", uris));
                // The caption is sent as typed and may be empty.
                intent.putExtra("txt", edCaption.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Binds imagePaths by position; the selection state lives in the activity's selectedPaths, not
     * in the adapter.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final String path = imagePaths.get(position);
            // fit().centerCrop() scales each file down to the cell's size, so full-size photos are
            // not loaded at full size into the grid.
            Picasso.with(CustomPhotoGalleryActivity.this).load(new File(path)).fit().centerCrop().into(holder.imgGallery);
            // The check mark is recomputed from selectedPaths on every bind, because holders are
            // reused for other rows.
            holder.imgCheck.setImageResource(selectedPaths.contains(path) ? R.drawable.check : R.drawable.uncheck);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unpicking is always allowed; a new pick beyond limit is refused and nothing
                    // changes.
                    if (selectedPaths.contains(path)) {
                        selectedPaths.remove(path);
                    } else if (selectedPaths.size() >= limit) {
                        Toast.makeText(CustomPhotoGalleryActivity.this, "You can select up to " + limit + " images", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selectedPaths.add(path);
                    }
                    // Redraws only this cell so that its check mark follows the toggle.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgGallery, imgCheck;

            ViewHolder(View itemView) {
                super(itemView);
                imgGallery = itemView.findViewById(R.id.img_gallery);
                imgCheck = itemView.findViewById(R.id.img_check);
            }
        }
    }
}
