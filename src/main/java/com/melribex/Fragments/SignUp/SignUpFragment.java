/*
 * Runs the sign-up screen: it collects name, country code, phone and an optional profile picture,
 * checks them locally and hands them to a SignUpPresenterImpl, which answers through onSuccess,
 * onFail, showLoading and hideLoading. On success it records the user in the realtime database and
 * in shared preferences, then opens the dashboard and closes the host activity. The picture path
 * comes from PicturePicker through onActivityResult, and an empty path makes the presenter send
 * the request without a picture.
 */
package com.melribex.Fragments.SignUp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.PicturePicker;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.firebase.database.FirebaseDatabase;


import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpFragment extends Fragment implements View.OnClickListener, SignUpViews {

    @BindView(R.id.edit_first_name)
    EditText edit_first_name;

    @BindView(R.id.edit_last_name)
    EditText edit_last_name;

    @BindView(R.id.edit_country_code)
    EditText edit_country_code;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.iv_profile)
    CircleImageView iv_profile;

    @BindView(R.id.btn_sign_up)
    Button btn_sign_up;

    SignUpPresenter presenter;
    PicturePicker picker;
    /**
     * Stays empty until a picture is picked; the presenter tests its length to choose between the
     * multipart request and the plain request.
     */
    String profile_pic_path = "";
    /**
     * Set to 1 by the key listener when the last key was delete, so the watcher skips adding the
     * prefix once and then resets it to 0.
     */
    int keyDel = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // Binding must come before the presenter and the watcher use the fields, which are null
        // until then.
        ButterKnife.bind(this, view);
        presenter = new SignUpPresenterImpl(this, getActivity());
        picker = new PicturePicker(this);

        // Prefixes the country code with "+" after the first typed digit, as on the login tab
        edit_country_code.addTextChangedListener(new TextWatcher() {
            // Each text change installs a new key listener that records whether delete was
            // pressed. Typing a first digit such as 9 gives length 1, so the text becomes +9 with
            // the cursor at the end; that setText call re-enters this method with length 2, which
            // leaves the text alone.
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                edit_country_code.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                        keyDel = keyCode == KeyEvent.KEYCODE_DEL ? 1 : 0;
                        return false;
                    }
                });
                if (keyDel == 0) {
                    if (edit_country_code.getText().length() == 1) {
                        edit_country_code.setText("+" + edit_country_code.getText());
                        edit_country_code.setSelection(edit_country_code.getText().length());
                    }
                } else {
                    keyDel = 0;
                }
            }

            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            public void afterTextChanged(final Editable s) {
            }
        });

        return view;
    }

    @OnClick({R.id.iv_profile, R.id.btn_sign_up})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_profile:
                picker.select();
                break;
            case R.id.btn_sign_up:
                if (valid()) {
                    // The country code is sent without its plus, so +91 goes as 91; the device id
                    // comes from preferences and is empty when none is stored.
                    presenter.callSignUpApi(profile_pic_path, edit_first_name.getText().toString().trim(),
                            edit_last_name.getText().toString().trim(), edit_phone.getText().toString().trim(),
                            edit_country_code.getText().toString().replace("+", "").trim(),
                            SharedPreferenceUtils.getInstance(getActivity()).getValue(Constants.KEY_DEVICE_ID, ""));
                }
                break;
        }
    }

    /**
     * Checks the fields in order and reports only the first failure: a phone of 9 digits fails,
     * and so does a country code of just +.
     */
    boolean valid() {
        if (edit_first_name.getText().toString().trim().length() <= 0) {
            onFail("Enter first name");
            return false;
        }
        if (edit_last_name.getText().toString().trim().length() <= 0) {
            onFail("Enter last name");
            return false;
        }
        if (edit_country_code.getText().toString().replace("+", "").trim().length() <= 0) {
            onFail("Enter valid country code");
            return false;
        }
        if (edit_phone.getText().toString().trim().length() < 10) {
            onFail("Enter valid number");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null path, as from a cancelled pick, keeps any picture chosen earlier.
        String path = picker.onActivityResult(requestCode, resultCode, data, iv_profile);
        if (path != null) {
            profile_pic_path = path;
        }
    }

    @Override
    public void onSuccess(final SignUpData signUpData) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(getActivity());
        SignUpFB signUpFB = new SignUpFB();
        signUpFB.setUser_id(signUpData.getUserId());
        signUpFB.setUser_name(signUpData.getFirstName() + " " + signUpData.getLastName());
        signUpFB.setUser_profile(signUpData.getProfilePic());
        signUpFB.setDevice_id(prefs.getValue(Constants.KEY_DEVICE_ID, ""));
        FirebaseDatabase.getInstance().getReference().child("Circles").child("users").push().setValue(signUpFB);

        prefs.setValue(Constants.KEY_USER_ID, signUpData.getUserId());
        prefs.setValue(Constants.KEY_FIRST_NAME, signUpData.getFirstName());
        prefs.setValue(Constants.KEY_LAST_NAME, signUpData.getLastName());
        prefs.setValue(Constants.KEY_USER_PROFILE_PIC, signUpData.getProfilePic());
        prefs.setValue(Constants.KEY_COUNTRY_CODE, signUpData.getCountryCode());
        prefs.setValue(Constants.KEY_USER_PHONE, signUpData.getPhoneNumber());
        // The login and tutorial flags are stored as true so that later launches treat the user as
        // signed in.
        prefs.setValue(Constants.KEY_LOGGED_IN, true);
        prefs.setValue(Constants.KEY_TUTORIAL, true);
        // Shows the server's reply message as a toast through the same method used for errors.
        onFail(signUpData.getMsg());

        startActivity(new Intent(getActivity(), DashBoardActivity.class));
        // Finishing the host activity stops back from returning to the sign-up form.
        getActivity().finish();
    }

    @Override
    public void onFail(final String error_msg) {
        Toast.makeText(getContext(), error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // The shared progress helper first dismisses any dialog it already shows, so only one
        // dialog is on screen.
        Constants.showPorgess(getActivity());
    }

    @Override
    public void hideLoading() {
        Constants.dismissProgress();
    }
}
