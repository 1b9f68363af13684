/*
 * Lets the current user pick people to add to a group and sends the invitations. Candidate users
 * are loaded from the server through the presenter and shown in a list; rows change their
 * selection through setSelection, and the next icon sends the selected ids back through the
 * presenter. When the server accepts the invite, the selected users are also written into that
 * group's members list in the Firebase Realtime Database under Circles/groups, merged with any
 * members already there. The group id comes from the launching intent's "group_id" extra, and the
 * user id comes from shared preferences.
 */
package com.melribex.Activities.Invite;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Activities.Invite.Model.User;
import com.melribex.Activities.Invite.Model.UserData;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Adapters.InviteAdapter;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends AppCompatActivity implements InviteViews {

    /**
     * Replaced as a whole on each user-list response. Selection state lives on the User objects,
     * so both the next icon and onSuccessInvite read it from here.
     */
    List<User> inviteList = new ArrayList<>();
    /**
     * Overwritten from the intent in onCreate; getStringExtra leaves it null if the extra is
     * absent.
     */
    String group_id = "";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    String group_name="";
    String location="";
    String start_date="";
    String end_date="";
    String group_picture="";
    boolean allow_forward=false;
    /**
     * Member entries for Firebase. They are rebuilt on each successful invite and may then be
     * extended with the group's existing members before the write.
     */
    List<UsersFB> listUserFb=new ArrayList<>();

    InvitePresenter presenter;
    private FirebaseDatabase mFirebaseDatabase;
    /**
     * Root of the database; the member write navigates from here down to
     * Circles/groups/<key>/members.
     */
    private DatabaseReference mDatabaseReference;


    private InviteAdapter inviteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
        iv_next.setColorFilter(Color.WHITE);
        getData();
        group_id = getIntent().getStringExtra("group_id");
        presenter = new InvitePresenterImpl(this, this);
        // The list and adapter stay empty until onSuccessUserList runs; with no stored user id an
        // empty string is sent.
        presenter.callUserListApi(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""), group_id);
    }

    @OnClick({R.id.iv_next, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // Gathers the ids of rows whose User is marked selected; for example, rows 0 and 2
                // selected out of three give two ids.
                List<String> selectedIds = new ArrayList<>();
                for (int i = 0; i < inviteList.size(); i++) {
                    if (inviteList.get(i).isSelected()) {
                        selectedIds.add(inviteList.get(i).getUserId());
                    }
                }
                Log.e("size----", "" + selectedIds.size());
                // With nothing selected the click does nothing: there is no request and no
                // message.
                if (selectedIds.size()>0)
                presenter.callInviteUsersApi(group_id, SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""), selectedIds);
                break;
        }
    }

    @Override
    public void onBackPressed() {
       // Behaves like the back icon and closes without sending anything.
       finish();
    }

    private void getData() {
        group_id = getIntent().getStringExtra("group_id");
    }


    /**
     * Creates a new adapter over the current inviteList each time, so it must run after that list
     * is replaced, or the adapter would keep showing the old list.
     */
    private void setAdapter() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        inviteAdapter = new InviteAdapter(this, inviteList);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(inviteAdapter);
    }


    /**
     * position must be a valid index into inviteList, and the adapter must already exist, or this
     * throws.
     */
    public void setSelection(int position, boolean isSelected) {
        inviteList.get(position).setSelected(isSelected);
        inviteAdapter.notifyItemChanged(position);
    }

    @Override
    public void onSuccessUserList(UserData response) {
        // The earlier adapter still points at the old list, which is why setAdapter is called
        // again below.
        inviteList = new ArrayList<>();
        inviteList.addAll(response.getUsers());
        setAdapter();
    }

    @Override
    public void onSuccessInvite(Data response) {
        // Each selected user becomes a member with an empty group status, not deleted, and "0"
        // unread messages.
        listUserFb = new ArrayList<>();
        for (int i=0;i<inviteList.size();i++){
            if (inviteList.get(i).isSelected()){
                UsersFB usersFB= new UsersFB();
                usersFB.setUser_id(inviteList.get(i).getUserId());
                usersFB.setDevice_id(inviteList.get(i).getDevice_id());
                usersFB.setGroup_status("");
                usersFB.setDelete_status(false);
                usersFB.setTotal_unread_msgs("0");
                listUserFb.add(usersFB);
            }

        }
       // onChildAdded fires once for every existing group and again for any group added later, so
       // each one is scanned for a group_id match; the listener removes itself at the match.
       mDatabaseReference.child("Circles").child("groups").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                GroupFB groupFB = dataSnapshot.getValue(GroupFB.class);
                if (groupFB!=null){
                    // Matching group with no members yet: the list written contains only the
                    // invitees.
                    if (groupFB.getGroup_id().equalsIgnoreCase(group_id)&&groupFB.getMembers()==null) {
                    mDatabaseReference.child("Circles").child("groups").removeEventListener(this);

                    // setValue replaces the whole members node with listUserFb; the result is only
                    // logged and never shown to the user.
                    mDatabaseReference.child("Circles").child("groups").child(dataSnapshot.getKey()).child("members").setValue(listUserFb).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()){
                                Log.e("created","Success");
                            }else {
                                Log.e("created","failed ");
                            }
                        }
                    });
                }  else if (groupFB.getGroup_id().equalsIgnoreCase(group_id)&&groupFB.getMembers()!=null){
                        // Matching group that already has members: the old entries are appended
                        // after the invitees, so the written list holds the new users first and
                        // the existing ones after.
                        mDatabaseReference.child("Circles").child("groups").removeEventListener(this);
                        // keep the existing members alongside the newly invited ones
                        listUserFb.addAll(groupFB.getMembers());
                    mDatabaseReference.child("Circles").child("groups").child(dataSnapshot.getKey()).child("members").setValue(listUserFb).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()){
                                Log.e("created","Success");
                            }else {
                                Log.e("created","failed ");
                            }
                        }
                    });
                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Raises both static refresh flags in Constants before the screen closes.
        Constants.mRefresh_Event=true;
        Constants.mRefresh=true;
        // onFail only shows a toast, so it also carries this confirmation message.
        onFail("Invitation sent");
        // The activity finishes while the listener above stays attached until it writes members.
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
