/*
 * onCreate fills the name field and picture preview from the intent extras. A picture tap hands
 * off to PicturePicker, and the chosen path is kept in pic_path. Done checks the name and
 * connectivity before calling the presenter. onSuccess runs once the server accepts the edit: it
 * raises both refresh flags in Constants, updates Firebase and Realm, and closes. The Firebase
 * update is asynchronous and may land after the activity has finished.
 */
package com.melribex.Activities.EditGroup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.NewCircle.Model.NewCircleData;
import com.melribex.Database.DatabaseController;
import com.melribex.R;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.PicturePicker;
import com.melribex.Utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;

/**
 * The creator's edit of a circle's name and picture (extras group_name, group_pic, group_id). On
 * success the new values go to the preferences the chat header reads on resume, to the circle's
 * Circles/groups node and to its Realm record.
 */
public class EditGroupActivity extends AppCompatActivity implements EditGroupViews {

    @BindView(R.id.iv_logo)
    ImageButton ivLogo;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;
    @BindView(R.id.ed_name)
    EditText edName;

    EditGroupPresenter presenter;
    PicturePicker picker;
    /**
     * pic_path stays empty until a picture is chosen. An empty path makes the presenter send the
     * name only.
     */
    String group_id, pic_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        ButterKnife.bind(this);
        presenter = new EditGroupPresenterImpl(this);
        picker = new PicturePicker(this);
        group_id = getIntent().getStringExtra("group_id");
        edName.setText(getIntent().getStringExtra("group_name"));
        String pic = getIntent().getStringExtra("group_pic");
        if (pic != null && pic.length() > 0) {
            // A value starting with "http" loads as a URL; anything else loads as a local file, so
            // "/storage/x.jpg" goes through Uri.fromFile. A failed load shows logo_gr.
            Picasso.with(this).load(pic.startsWith("http") ? Uri.parse(pic) : Uri.fromFile(new File(pic)))
                    .error(R.drawable.logo_gr).fit().into(ivProfile);
        }
    }

    @OnClick({R.id.iv_logo, R.id.tv_next, R.id.iv_profile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_logo:
                finish();
                break;
            case R.id.iv_profile:
                picker.select();
                break;
            case R.id.tv_next:
                // The name is trimmed first, so "   " counts as empty.
                if (edName.getText().toString().trim().length() == 0) {
                    onFail("Please enter circle name");
                } else if (!ConnectivityReceiver.isConnected()) {
                    onFail("No internet connection");
                } else {
                    presenter.callEditGroupApi(pic_path, SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""),
                            group_id, edName.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null path leaves any earlier choice in place.
        String path = picker.onActivityResult(requestCode, resultCode, data, ivProfile);
        if (path != null) {
            pic_path = path;
        }
    }

    @Override
    public void onSuccess(NewCircleData data) {
        // The name comes from the field, but the picture comes from the server reply, which holds
        // the stored picture whether or not a new one was sent.
        final String name = edName.getText().toString().trim();
        final String picture = data.getGroup_picture();
        SharedPreferenceUtils.getInstance(this).setValue("group_name_change", name);
        SharedPreferenceUtils.getInstance(this).setValue("group_pic_change", picture);
        Constants.mRefresh_Event = true;
        // mRefresh makes DashBoardActivity reload its list on its next onResume.
        Constants.mRefresh = true;

        final DatabaseReference groups = FirebaseDatabase.getInstance().getReference().child("Circles").child("groups");
        // Every node with this group_id is updated, not only the first as in DashBoardActivity's
        // lookup.
        groups.orderByChild("group_id").equalTo(group_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot group : dataSnapshot.getChildren()) {
                    groups.child(group.getKey()).child("group_name").setValue(name);
                    groups.child(group.getKey()).child("group_picture").setValue(picture);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        DatabaseController.with(this).getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // findFirst returns null for a circle that was never saved locally. In that case
                // the transaction writes nothing.
                GroupModel groupModel = realm.where(GroupModel.class).equalTo("group_id", group_id).findFirst();
                if (groupModel != null) {
                    groupModel.setGroupName(name);
                    groupModel.setGroupPicture(picture);
                }
            }
        });
        // onFail only shows a toast; here it shows the server's success message.
        onFail(data.getMsg());
        finish();
    }

    @Override
    public void onFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        Constants.showPorgess(this);
    }

    @Override
    public void hideLoading() {
        Constants.dismissProgress();
    }
}
