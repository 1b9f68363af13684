/*
 * Shows a four-column grid of invite entries, each with an id, a name and a selected flag.
 * onCreate binds the views, fills shareList with twelve fixed entries and then hands that list to
 * a ShareAdapter. setSelection changes one entry's flag in shareList and refreshes only that cell.
 * The back arrow and the system back key both close the screen.
 */
package com.melribex.Activities.Share;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Adapters.ShareAdapter;
import com.melribex.R;

import java.util.ArrayList;

public class ShareActivity extends AppCompatActivity {

    /**
     * Positions in this list are the grid positions. Ids repeat (several entries use "1"), so an
     * entry is identified by its position, not its id.
     */
    ArrayList<PojoInviteData> shareList = new ArrayList<>();
    /**
     * Null until setAdapter runs, so setSelection must not be called before onCreate has finished.
     */
    private ShareAdapter shareAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout, and must precede setAdapter, which uses recyclerView.
        ButterKnife.bind(this);
        // The list is filled before the adapter is built, so the first layout already shows every
        // entry.
        getData();
        setAdapter();
    }

    /**
     * Adds twelve entries in a fixed order; five start selected, at positions 1, 3, 4, 8 and 9.
     */
    private void getData() {
        PojoInviteData pojoInviteData = new PojoInviteData();
        pojoInviteData.setId("1");
        pojoInviteData.setName("James Bond");
        pojoInviteData.setSelected(false);
        shareList.add(pojoInviteData);

        PojoInviteData pojoInviteData1 = new PojoInviteData();
        pojoInviteData1.setId("2");
        pojoInviteData1.setName("James Bond");
        pojoInviteData1.setSelected(true);
        shareList.add(pojoInviteData1);

        PojoInviteData pojoInviteData2 = new PojoInviteData();
        pojoInviteData2.setId("21");
        pojoInviteData2.setName("James Bond");
        pojoInviteData2.setSelected(false);
        shareList.add(pojoInviteData2);

        PojoInviteData pojoInviteData3 = new PojoInviteData();
        pojoInviteData3.setId("1");
        pojoInviteData3.setName("James Bond");
        pojoInviteData3.setSelected(true);
        shareList.add(pojoInviteData3);

PojoInviteData pojoInviteData4 = new PojoInviteData();
        pojoInviteData4.setId("1");
        pojoInviteData4.setName("James Bond");
        pojoInviteData4.setSelected(true);
        shareList.add(pojoInviteData4);

        PojoInviteData pojoInviteData5 = new PojoInviteData();
        pojoInviteData5.setId("1");
        pojoInviteData5.setName("James Bond");
        pojoInviteData5.setSelected(false);
        shareList.add(pojoInviteData5);

        PojoInviteData pojoInviteData6 = new PojoInviteData();
        pojoInviteData6.setId("1");
        pojoInviteData6.setName("James Bond");
        pojoInviteData6.setSelected(false);
        shareList.add(pojoInviteData6);

        PojoInviteData pojoInviteData7 = new PojoInviteData();
        pojoInviteData7.setId("12");
        pojoInviteData7.setName("James Bond");
        pojoInviteData7.setSelected(false);
        shareList.add(pojoInviteData7);

        PojoInviteData pojoInviteData8 = new PojoInviteData();
        pojoInviteData8.setId("123");
        pojoInviteData8.setName("James Bond");
        pojoInviteData8.setSelected(true);
        shareList.add(pojoInviteData8);

        PojoInviteData pojoInviteData9 = new PojoInviteData();
        pojoInviteData9.setId("1");
        pojoInviteData9.setName("Peter Bond");
        pojoInviteData9.setSelected(true);
        shareList.add(pojoInviteData9);

        PojoInviteData pojoInviteData10 = new PojoInviteData();
        pojoInviteData10.setId("1");
        pojoInviteData10.setName("James Bond");
        pojoInviteData10.setSelected(false);
        shareList.add(pojoInviteData10);
PojoInviteData pojoInviteData11 = new PojoInviteData();
        pojoInviteData11.setId("1");
        pojoInviteData11.setName("James Bond");
        pojoInviteData11.setSelected(false);
        shareList.add(pojoInviteData11);
    }

    private void setAdapter() {
        // Four spans per row in vertical orientation, so the twelve entries fill three rows of
        // four.
        RecyclerView.LayoutManager layoutManager   = new GridLayoutManager(ShareActivity.this, 4, GridLayoutManager.VERTICAL, false);
shareAdapter = new ShareAdapter(ShareActivity.this,shareList);
recyclerView.setLayoutManager(layoutManager);
recyclerView.setAdapter(shareAdapter);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only the back arrow is registered for this handler, so any other id falls through the
        // switch and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
              finish();
                break;
        }
    }

    /**
     * Closes the screen directly, the same as the back arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Writes the new flag into shareList and redraws only that position. position must lie in
     * 0..size-1 (0 to 11 here), or ArrayList.get throws IndexOutOfBoundsException.
     */
    public void setSelection(int position, boolean isSelected) {
        shareList.get(position).setSelected(isSelected);
        shareAdapter.notifyItemChanged(position);
    }

}
