/*
 * Drives the settings screen: it shows the stored profile picture and name, routes taps on the
 * bound rows to sharing, email, confirmation dialogs or profile editing, and hands account and
 * feedback requests to a SettingsPresenterImpl built with this activity as its view. The presenter
 * answers through the SettingsViews callbacks here, which show toasts, toggle the shared progress
 * indicator or end the session. Ending the session clears the login flag, blanks this user's
 * device id in every Firebase group, trims the cache, drops cached GroupModel rows when online and
 * restarts at LoginSignUpActivity. Views must be bound in onCreate before any handler or callback
 * touches them.
 */
package com.melribex.Activities.Settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.EditProfile.EditProfileActivity;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Activities.Welcome.LoginSignUpActivity;
import com.melribex.Database.DatabaseController;
import com.melribex.R;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;

public class SettingsActivity extends AppCompatActivity implements SettingsViews {

    @BindView(R.id.iv_logo)
    ImageButton ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_report_pro)
    TextView tvReportPro;
    @BindView(R.id.layout_invite_friends)
    RelativeLayout layoutInviteFriends;
    @BindView(R.id.tv_report_problem)
    TextView tvReportProblem;
    @BindView(R.id.layout_report_problem)
    RelativeLayout layoutReportProblem;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.layout_privacy)
    RelativeLayout layoutPrivacy;
    @BindView(R.id.tv_sign_out)
    TextView tvSignOut;
    @BindView(R.id.layout_sign_out)
    RelativeLayout layoutSignOut;
    @BindView(R.id.tv_delete_account)
    TextView tvDeleteAccount;
    @BindView(R.id.layout_delete_account)
    RelativeLayout layoutDeleteAccount;
    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.layout_user_detail)
    LinearLayout layoutUserDetail;

    /**
     * Set in onCreate; receives the sign-out, deactivate, report and suggestion requests, and
     * reports back through the SettingsViews methods of this activity.
     */
    SettingsPresenter presenter;
    private FirebaseDatabase mFirebaseDatabase;
    /**
     * Root database reference; every path written by deleteDeviceIdInGroups is built from it, so
     * it must be set before that method runs.
     */
    private DatabaseReference mDatabaseReference;
    /**
     * Taken from DatabaseController in onCreate and kept for onSuccess, which empties the
     * GroupModel table through it.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);
        realm=DatabaseController.with(this).getRealm();
        // The activity is passed both as the context and as the SettingsViews target, so presenter
        // results arrive at onSuccess, onFail and the other callbacks below.
        presenter=new SettingsPresenterImpl(this,this);
        // Online, the picture is loaded from the stored profile pic value; offline, from the file
        // path saved under KEY_LOCAL_PIC, so a copy already on the device can still be shown.
        if (ConnectivityReceiver.isConnected()) {
            Picasso.with(this).load(SharedPreferenceUtils.getInstance(this)
                    .getValue(Constants.KEY_USER_PROFILE_PIC, "")).fit().into(ivProfile);
        } else {
            Picasso.with(this).load(new File(SharedPreferenceUtils.getInstance(this)
                    .getValue(Constants.KEY_LOCAL_PIC, ""))).fit().into(ivProfile);

        }

        // Missing names default to empty strings, so with only a first name stored the label ends
        // in a space, and with neither stored it is a single space.
        String name = SharedPreferenceUtils.getInstance(this)
                .getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(this)
                .getValue(Constants.KEY_LAST_NAME, "");
        tvUserName.setText(name);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
    }

    /**
     * Repeats the picture and name load from onCreate so changes made in EditProfileActivity
     * appear when the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ConnectivityReceiver.isConnected()) {
            Picasso.with(this).load(SharedPreferenceUtils.getInstance(this)
                    .getValue(Constants.KEY_USER_PROFILE_PIC, "")).fit().into(ivProfile);
        } else {
            Picasso.with(this).load(new File(SharedPreferenceUtils.getInstance(this)
                    .getValue(Constants.KEY_LOCAL_PIC, ""))).fit().into(ivProfile);

        }

        String name = SharedPreferenceUtils.getInstance(this)
                .getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(this)
                .getValue(Constants.KEY_LAST_NAME, "");
        tvUserName.setText(name);
    }

    /**
     * Every bound clickable view shares this handler; the branch is chosen by the tapped view's
     * id.
     */
    @OnClick({R.id.iv_logo, R.id.layout_invite_friends, R.id.layout_report_problem, R.id.layout_privacy,
            R.id.layout_sign_out, R.id.layout_delete_account, R.id.iv_profile,R.id.tv_user_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_logo:
                finish();
                break;
            case R.id.layout_invite_friends:
                // A plain-text share goes through a chooser so the user picks the target app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,"Check out Circles app for your smart phone. Download it today from <here link>");
                startActivity(Intent.createChooser(share, "Share"));
                break;
            case R.id.layout_report_problem:
                // startActivity throws when no installed app handles the mailto intent; the catch
                // turns that into a toast instead of a crash.
                try {
                    Intent email = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:support@mail.example"));
                    email.putExtra(Intent.EXTRA_SUBJECT, "your_subject");
                    email.putExtra(Intent.EXTRA_TEXT   , "your_text");
                    startActivity(email);
                } catch(Exception e) {
                    Toast.makeText(this, "Sorry...You don't have any mail app", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.layout_sign_out:

                // Sign out waits for confirmation; only Yes calls the presenter, passing the
                // stored user id or an empty string if none is stored.
                AlertDialog.Builder signOutDialog;
                signOutDialog = new AlertDialog.Builder(this);
                signOutDialog.setMessage("Are you sure want to sign out?");
                signOutDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        presenter.callLogOutApi(SharedPreferenceUtils.getInstance(SettingsActivity.this).getValue(Constants.KEY_USER_ID, ""));
                    }
                });
                signOutDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                signOutDialog.setCancelable(false);
                signOutDialog.show();
                break;
            // Same confirm-then-call pattern as sign out, but Yes sends callDeactivateApi.
            case R.id.layout_delete_account:
                AlertDialog.Builder dialog;
                dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Are you sure want to deactivate account?");
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        presenter.callDeactivateApi(SharedPreferenceUtils.getInstance(SettingsActivity.this).getValue(Constants.KEY_USER_ID, ""));
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                dialog.setCancelable(false);
                dialog.show();
                break;
            // Both the picture and the name open the profile editor.
            case R.id.iv_profile:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.tv_user_name:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.layout_privacy:
                break;
        }
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText, then
     * always passes the event on so normal touch handling still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();

        // Nothing happens unless an EditText holds focus, and inputs whose class lives under
        // android.webkit are left alone.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the field's parent coordinates so it can be
            // compared with getLeft, getRight, getTop and getBottom: with the field at screen x
            // 100 and left 20, a touch at raw x 90 gives 90 + 20 - 100 = 10, which is below 20, so
            // the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            // hide the keyboard when touching outside the focused field
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())

                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent( ev );
    }
    /**
     * Builds the feedback dialog with the given title and label; type also picks the request,
     * where "Report a Problem" in any letter case sends callReportProblemApi and any other value
     * sends callSuggestionApi.
     */
    void alertDialog(String title,final String type) {

        AlertDialog.Builder builder=new  AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_report_msg, null);
        builder.setView(view);
        final ImageView ivBack = view.findViewById(R.id.iv_back);
        final EditText edReportMsg = view.findViewById(R.id.edReportMsg);
        final RelativeLayout btnReport =view.findViewById(R.id.btnReport);
        TextView tvToolbarTitle=view.findViewById(R.id.tv_toolbar_title);
        TextView tvReport=view.findViewById(R.id.tv_repport);
        tvToolbarTitle.setText(title);
        tvReport.setText(type);
        // The dialog is kept in the static Constants.alertDialog so onSuccessReport and
        // onSuccessSuggestion can dismiss it once the presenter answers.
        Constants.alertDialog= builder.create();
        // Width fills the screen and height wraps the content.
        Constants.alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Constants.alertDialog.show();
        Constants.alertDialog.setCancelable(false);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message of only spaces trims to length 0 and gets a toast instead of a
                // request; otherwise the untrimmed text is sent.
                if (edReportMsg.getText().toString().trim().length() > 0) {
                    if (type.equalsIgnoreCase("Report a Problem"))
                        presenter.callReportProblemApi(SharedPreferenceUtils.getInstance(SettingsActivity.this).getValue(Constants.KEY_USER_ID, ""), edReportMsg.getText().toString());
                     else
                        presenter.callSuggestionApi(SharedPreferenceUtils.getInstance(SettingsActivity.this).getValue(Constants.KEY_USER_ID, ""), edReportMsg.getText().toString());
                }
                else {
                    onFail("Please enter message");
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.alertDialog.dismiss();
            }
        });
        // Touches on the dialog's main layout and on its scroll view hide the keyboard and return
        // true, which consumes the event.
        view.findViewById(R.id.lay_main).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edReportMsg.getWindowToken(), 0);
                return true;
            }
        });
        view.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edReportMsg.getWindowToken(), 0);
                return true;
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Ends the local session in this order: the login flag is cleared first, the Firebase
     * device-id clearing is started without waiting for its writes, a cache trim failure is only
     * logged, and the GroupModel table is emptied only when online. The clear-task and new-task
     * flags wipe the back stack so Back cannot return to settings.
     */
    @Override
    public void onSuccess(Data data) {
        SharedPreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.KEY_LOGGED_IN,false);
        deleteDeviceIdInGroups();
        try {
            Constants.trimCache(SettingsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(ConnectivityReceiver.isConnected()){
            realm.beginTransaction();
            realm.delete(GroupModel.class);
            realm.commitTransaction();
        }
        Intent intent = new Intent(this, LoginSignUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Dismisses the shared feedback dialog when one exists and confirms with a toast through
     * onFail.
     */
    @Override
    public void onSuccessReport(Data data) {
        if(Constants.alertDialog!=null)
            Constants.alertDialog.dismiss();
        onFail("Reported");
    }

    /**
     * Same as onSuccessReport, with its own confirmation text.
     */
    @Override
    public void onSuccessSuggestion(Data data) {
        if(Constants.alertDialog!=null)
            Constants.alertDialog.dismiss();
        onFail("Suggestion sent");
    }

    /**
     * Shows msg as a short toast; the success callbacks reuse it for their confirmations.
     */
    @Override
    public void onFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The progress indicator is owned by Constants; hideLoading dismisses what this shows.
     */
    @Override
    public void showLoading() {
        Constants.showPorgess(this);
    }

    @Override
    public void hideLoading() {Constants.dismissProgress();
    }

    // Clears the device id of the current user in every group they are a member of.
    void deleteDeviceIdInGroups(){
        // addChildEventListener delivers every existing group under Circles/groups through
        // onChildAdded; the value event below comes after them and removes the listener, so
        // groups added later are left alone.
        final ChildEventListener groupsListener = mDatabaseReference.child("Circles").child("groups").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                if (dataSnapshot.exists()) {
                    final GroupFB groupFB = dataSnapshot.getValue(GroupFB.class);
                    // A snapshot that maps to null is skipped.
                    if(groupFB!=null) {
                        Log.e("Group_key","----"+dataSnapshot.getKey());
                        Log.e("Group_id","----"+groupFB.getGroup_id());
                        for (int i=0;i<groupFB.getMembers().size();i++){

                            Log.e("user_id", "----" + groupFB.getMembers().get(i).getUser_id()+"   ---"+SharedPreferenceUtils.getInstance(SettingsActivity.this)
                                    .getValue(Constants.KEY_USER_ID, ""));
                            // Members are matched to the stored user id ignoring letter case.
                            if (groupFB.getMembers().get(i).getUser_id()
                                    .equalsIgnoreCase(SharedPreferenceUtils.getInstance(SettingsActivity.this)
                                            .getValue(Constants.KEY_USER_ID, ""))) {

                                Log.e("user_id", "----" + groupFB.getMembers().get(i).getUser_id());
                                // The list index is used as the child key, so the path relies on
                                // members being stored as an array: a match at index 2 writes an
                                // empty string to Circles/groups/<key>/members/2/device_id.
                                mDatabaseReference.child("Circles")
                                        .child("groups")
                                        .child(dataSnapshot.getKey())
                                        .child("members")
                                        .child(""+i)
                                        .child("device_id")
                                        .setValue("")
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            // The write outcome is only logged; a failure is not
                                            // retried or shown to the user.
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()){
                                                    Log.e("device deleted", "Success");
                                                }else {
                                                    Log.e("device deleted", "failed ");
                                                }

                                            }
                                        });
                            }
                        }
                    }
                }

            }

            // Only group additions matter here; changes, removals, moves and cancellation are
            // ignored.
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
        mDatabaseReference.child("Circles").child("groups").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mDatabaseReference.child("Circles").child("groups").removeEventListener(groupsListener);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
