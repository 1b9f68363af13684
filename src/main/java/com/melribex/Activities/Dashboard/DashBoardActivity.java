/*
 * Shows the signed-in user's circles. onCreate asks the presenter for the list using the stored
 * user id. onSuccess puts in a new adapter, writes the list to Realm and starts one last-message
 * lookup per circle. Each lookup finds the circle's Firebase key by group_id under Circles/groups,
 * reads that key's Circles/group_chat children, copies the last message onto the GroupModel, saves
 * it again and refreshes the adapter. Tapping a row does the same key lookup before opening the
 * chat. The static Constants.mRefresh flag, which other screens set, makes onResume reload the
 * list once.
 */
package com.melribex.Activities.Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Activities.CircleChat.CircleChatActivity;
import com.melribex.Activities.CircleChat.Model.Message;
import com.melribex.Activities.Dashboard.Model.GroupData;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.NewCircleActivity;
import com.melribex.Activities.Settings.SettingsActivity;
import com.melribex.Adapters.CirclesAdapter;
import com.melribex.Database.DatabaseController;
import com.melribex.R;
import com.melribex.Utils.BaseActivity;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The circle list: the user's circles from the server (or, offline, from Realm), each with the last
 * message of its Firebase chat; the toolbar's navigation opens settings.
 */
public class DashBoardActivity extends BaseActivity implements DashBoardViews {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Replaced as a whole in onSuccess. onCircleListClick indexes it by adapter position, so it
     * must stay the same list the adapter shows.
     */
    List<GroupModel> groupList = new ArrayList<>();
    /**
     * Null until the first onSuccess, which is why loadLastMessage checks it before notifying.
     */
    CirclesAdapter adapter;
    DashBoardPresenter presenter;
    private DatabaseReference mDatabaseReference;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoardActivity.this, SettingsActivity.class));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        realm = DatabaseController.with(this).getRealm();
        presenter = new DashBoardPresenterImpl(this, this);
        // Cleared before the first fetch so the onResume that follows onCreate does not fetch
        // again: onCreate sets it false and calls callGroupList, then onResume sees false and
        // skips.
        Constants.mRefresh = false;
        // With no stored id, an empty string is sent as the user id.
        presenter.callGroupList(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.mRefresh) {
            // Reset before the call so one set of the flag gives exactly one reload.
            Constants.mRefresh = false;
            presenter.callGroupList(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""));
        }
    }

    @OnClick(R.id.tv_new_circle)
    public void onViewClicked(View view) {
        startActivity(new Intent(this, NewCircleActivity.class));
    }

    @Override
    public void onSuccess(GroupData response) {
        groupList = response.getList();
        // The adapter gets the same list object as groupList. The in-place edits that
        // loadLastMessage makes to each GroupModel therefore show once notifyDataSetChanged runs.
        adapter = new CirclesAdapter(this, groupList, this);
        recyclerView.setAdapter(adapter);
        // copyToRealmOrUpdate replaces records with a matching primary key instead of adding
        // copies, so reloading the list does not duplicate circles.
        saveCircles(groupList);
        // Each lookup is asynchronous, and results arrive in any order. Each one updates only its
        // own GroupModel.
        for (GroupModel group : groupList) {
            loadLastMessage(group);
        }
    }

    private void saveCircles(final List<GroupModel> groups) {
        // One synchronous transaction on this activity's Realm. It is called with the whole list
        // from onSuccess and with a single circle from each last-message callback.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(groups);
            }
        });
    }

    /**
     * Answers with the Circles/groups node whose group_id matches; nothing when there is none.
     */
    private void findGroupFB(String groupId, final ValueEventListener found) {
        // orderByChild plus equalTo returns every node whose group_id equals groupId. The loop
        // below forwards only the first of them.
        mDatabaseReference.child("Circles").child("groups").orderByChild("group_id").equalTo(groupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // When nothing matches, or the read is cancelled, found is never called,
                        // so callers get no callback at all.
                        for (DataSnapshot group : dataSnapshot.getChildren()) {
                            found.onDataChange(group);
                            return;
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    private void loadLastMessage(final GroupModel group) {
        findGroupFB(group.getGroup_id(), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot groupSnapshot) {
                // getKey is the Firebase node key of the circle, not the server's group_id. The
                // chat is stored under that key.
                mDatabaseReference.child("Circles").child("group_chat").child(groupSnapshot.getKey())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Message last = null;
                                // Children arrive in key order and the loop keeps the final one.
                                // With children a, b and c, last ends as c.
                                for (DataSnapshot message : dataSnapshot.getChildren()) {
                                    last = message.getValue(Message.class);
                                }
                                // An empty chat leaves the server-provided last-message fields as
                                // they were.
                                if (last == null) {
                                    return;
                                }
                                group.setGroup_last_msg(last.getMessage());
                                group.setGroup_msg_type(last.getType());
                                group.setGroup_msg_sender_id(last.getSender_id());
                                group.setGroup_msg_sender_name(last.getSender_name());
                                group.setGroup_date(last.getStrDate());
                                group.setGroup_time(last.getStrTime());
                                // Saving just this circle keeps its Realm record in step with the
                                // new last message.
                                saveCircles(Collections.singletonList(group));
                                // Guards against a reply that arrives before any adapter exists.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onCircleListClick(int adapterPosition) {
        // The circle is read from the list before the asynchronous lookup. A later replacement of
        // groupList therefore cannot change which circle opens.
        final GroupModel group = groupList.get(adapterPosition);
        findGroupFB(group.getGroup_id(), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot groupSnapshot) {
                Intent intent = new Intent(DashBoardActivity.this, CircleChatActivity.class);
                intent.putExtra("group_id", group.getGroup_id());
                intent.putExtra("group_name", group.getGroupName());
                intent.putExtra("group_pic", group.getGroupPicture());
                intent.putExtra("creater_id", group.getCreatedUserId());
                intent.putExtra("group_fb_id", groupSnapshot.getKey());
                // The whole Circles/groups node is passed as GroupFB. For this putExtra to
                // compile, GroupFB must be Serializable or Parcelable.
                intent.putExtra("tokens", groupSnapshot.getValue(GroupFB.class));
                startActivity(intent);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onFail(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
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
