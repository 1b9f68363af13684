/*
 * onCreate fills the name fields and picture from stored preferences. A picture tap hands off to
 * PicturePicker, and done checks both names and connectivity before the presenter call. onSuccess
 * stores the reply's names and picture, then, asynchronously, rewrites every Circles/users node
 * with the user's id, and closes with the server's message shown.
 */
package com.melribex.Activities.EditProfile;

import android.content.Intent;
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
import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.R;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.PicturePicker;
import com.melribex.Utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Edits the user's names and picture. On success the new values go to the preferences settings
 * reads on resume and to the user's Circles/users entry.
 */
public class EditProfileActivity extends AppCompatActivity implements EditProfileViews {

    @BindView(R.id.iv_logo)
    ImageButton ivLogo;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;
    @BindView(R.id.ed_first_name)
    EditText edFirstName;
    @BindView(R.id.ed_last_name)
    EditText edLastName;

    EditProfilePresenter presenter;
    PicturePicker picker;
    /**
     * Empty until a picture is chosen. The empty value is passed on to the presenter as it is.
     */
    String pic_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        presenter = new EditProfilePresenterImpl(this);
        picker = new PicturePicker(this);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        edFirstName.setText(prefs.getValue(Constants.KEY_FIRST_NAME, ""));
        edLastName.setText(prefs.getValue(Constants.KEY_LAST_NAME, ""));
        String pic = prefs.getValue(Constants.KEY_USER_PROFILE_PIC, "");
        // With no stored picture the view keeps its layout image. A failed load shows
        // default_user.
        if (pic.length() > 0) {
            Picasso.with(this).load(pic).error(R.drawable.default_user).fit().into(ivProfile);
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
                // Checks run in order: first name, last name, then connection. Only the first
                // failure is shown, so blank names and no connection report "Please enter first
                // name".
                if (edFirstName.getText().toString().trim().length() == 0) {
                    onFail("Please enter first name");
                } else if (edLastName.getText().toString().trim().length() == 0) {
                    onFail("Please enter last name");
                } else if (!ConnectivityReceiver.isConnected()) {
                    onFail("No internet connection");
                } else {
                    presenter.callEditProfileApi(pic_path, SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""),
                            edFirstName.getText().toString().trim(), edLastName.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null path keeps any earlier choice.
        String path = picker.onActivityResult(requestCode, resultCode, data, ivProfile);
        if (path != null) {
            pic_path = path;
        }
    }

    @Override
    public void onSuccess(final SignUpData data) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        // The stored values come from the server reply, not from the fields, so the preferences
        // match what the server saved.
        prefs.setValue(Constants.KEY_FIRST_NAME, data.getFirstName());
        prefs.setValue(Constants.KEY_LAST_NAME, data.getLastName());
        prefs.setValue(Constants.KEY_USER_PROFILE_PIC, data.getProfilePic());

        final DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("Circles").child("users");
        // Nodes are matched by the user_id from the reply, and every match is updated.
        users.orderByChild("user_id").equalTo(data.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot user : dataSnapshot.getChildren()) {
                    // The display name joins the two parts with one space: "Ann" and "Lee" give
                    // "Ann Lee".
                    users.child(user.getKey()).child("user_name").setValue(data.getFirstName() + " " + data.getLastName());
                    users.child(user.getKey()).child("user_profile").setValue(data.getProfilePic());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // onFail only shows a toast; here it shows the success message before finish.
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
