/*
 * Runs phone-number login. The user enters a country code and number, and Account Kit verifies the
 * phone. The verified number is then split into country code and national number and sent through
 * LoginPresenter to the server. On success the user's details are saved to shared preferences, the
 * device id is written to the matching Firebase user record, and the dashboard opens. The fragment
 * acts as LoginViews, so the presenter calls back into its onSuccess, onFail and loading methods.
 */
package com.melribex.Fragments.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.facebook.accountkit.ui.UIManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class LoginFragment extends Fragment implements View.OnClickListener, LoginViews {

    /**
     * Request code sent with the Account Kit intent and checked in onActivityResult to recognise
     * its reply.
     */
    public static int APP_REQUEST_CODE = 99;
    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.edit_country_code)
    EditText edit_country_code;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    String phone;
    LoginPresenter presenter;

    /**
     * Set to 1 by the key listener when the last key was delete, so the text watcher skips adding
     * "+" while the user erases. It is reset to 0 after each skipped change.
     */
    int keyDel=0;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;

    private String TAG="Facebook";
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
        // The presenter holds this fragment as its view and must exist before any Account Kit
        // result arrives.
        presenter = new LoginPresenterImpl(this, getActivity());

        // Prefixes the country code with "+" after the first typed digit
        edit_country_code.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The key listener is set from inside the watcher, so it only exists after the
                // first text change; the first keystroke is seen with keyDel still 0.
                edit_country_code.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            keyDel = 1;
                        } else {
                            keyDel = 0;
                        }
                        // Returning false lets the EditText still handle the key itself.
                        return false;
                    }
                });
                // Typing "9" into the empty field gives length 1, so the text becomes "+9" and the
                // cursor moves to the end. A delete that leaves one character skips this and only
                // resets the flag.
                if (keyDel == 0) {
                    if (edit_country_code.getText().length() == 1) {
                        // setText fires this watcher again, but the new length is 2, so the nested
                        // call changes nothing.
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

    @OnClick(R.id.btn_login)
    @Override
    public void onClick(final View v) {
        // Account Kit is opened only after the local field checks pass.
        if (valid()) {
            phoneLogin(edit_country_code.getText().toString(), edit_phone.getText().toString());
        }
    }

    boolean valid() {
        // Rejects an empty or whitespace-only country code; a lone "+" passes this check.
        if (edit_country_code.getText().toString().trim().length() <= 0) {
            Toast.makeText(getActivity(), "Enter valid country code", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The number needs at least 10 characters after trimming, so "987654321" fails; spaces
        // inside the number still count toward the length.
        if (edit_phone.getText().toString().trim().length() < 10) {
            Toast.makeText(getActivity(), "Enter valid number", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to the Account Kit request are handled; any other result code
        // does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
                AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
                String toastMessage;
                // Error, cancellation and token are checked in that order, so an error result
                // never reaches the account lookup.
                if (loginResult.getError() != null) {
                    toastMessage = loginResult.getError().getErrorType().getMessage();
                    Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                    Log.e("errorFB", loginResult.getError().toString());
                } else if (loginResult.wasCancelled()) {
                    Toast.makeText(getActivity(), "Login Cancelled", Toast.LENGTH_LONG).show();
                } else if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    // Fetches the account asynchronously to read the verified phone number, and
                    // the rest of the login runs in this callback.
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(final Account account) {
                            String user_id = account.getId();
                            PhoneNumber phoneNumber = account.getPhoneNumber();
                            // If the account has no phone number, nothing further happens and no
                            // message is shown.
                            if (phoneNumber != null) {
                                phone = phoneNumber.toString();
                                if (phone.startsWith("+")) {
                                    phone = phone.substring(1);
                                }
                                Log.e("Phone", ">>>>>>>>>>>>>>>>>>" + phone);
                                // Ends the Account Kit session once the number is read; the app's
                                // own login then continues through the server call.
                                AccountKit.logOut();
                                int countryCode = 0;
                                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                try {
                                    // The "+" stripped above is put back, because parsing with an
                                    // empty default region requires the international form.
                                    if (!phone.startsWith("+")) {
                                        phone = "+" + phone;
                                    }
                                    com.google.i18n.phonenumbers.Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phone, "");
                                    countryCode = numberProto.getCountryCode();
                                } catch (NumberParseException e) {
                                    System.err.println("NumberParseException was thrown: " + e.toString());
                                }

                                // Strip "+" and the country code to get the national number
                                int prefixLength = (countryCode + "").length();
                                prefixLength = prefixLength + 1;
                                String phone_string = phone.substring(prefixLength);
                                Log.e("countryCode", "-----------------" + countryCode);
                                Log.e("phone_string", "-----------------" + phone_string);
                                // Sends the stored device id, or "" when none was saved, along
                                // with the country code and national number.
                                presenter.callLoginApi(SharedPreferenceUtils.getInstance(getActivity()).getValue(Constants.KEY_DEVICE_ID, ""), String.valueOf(countryCode), phone_string);
                            }
                        }

                        @Override
                        public void onError(final AccountKitError error) {
                            Toast.makeText(getActivity(), "Error" + error.getErrorType(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onSuccess(final SignUpData signUpData) {
        // Starts the Firebase device-id update asynchronously; the preferences below are written
        // without waiting for it.
        updateDeviceId(signUpData.getUserId());

        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_USER_ID, signUpData.getUserId());
        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_FIRST_NAME, signUpData.getFirstName());
        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_LAST_NAME, signUpData.getLastName());
        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_USER_PROFILE_PIC, signUpData.getProfilePic());
        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_COUNTRY_CODE, signUpData.getCountryCode());
        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_USER_PHONE, signUpData.getPhoneNumber());
        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_LOGGED_IN, true);
        SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_TUTORIAL, true);
        // Shows "Login successful" through the same toast method used for failures.
        onFail("Login successful");

        Intent intent = new Intent(getActivity(), DashBoardActivity.class);
        startActivity(intent);
        // Finishing the host activity removes the login screen, so going back from the dashboard
        // does not return here.
        getActivity().finish();
    }

    @Override
    public void onFail(final String error_msg) {
        Toast.makeText(getContext(), error_msg, Toast.LENGTH_SHORT).show();
    }

    void updateDeviceId(final String user_id) {
        // Reads, once and without a lasting listener, every child of Circles/users whose user_id
        // field equals the given id.
        mDatabaseReference.child("Circles").child("users").orderByChild("user_id").equalTo(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                        final SignUpFB signUpFB = userSnapshot.getValue(SignUpFB.class);
                        if (signUpFB != null) {
                            final String user_key = userSnapshot.getKey();
                            Log.e("user_key", "----" + user_key);
                            Log.e("user_id", "----" + signUpFB.getUser_id());
                            // Rechecks the id ignoring case; every child that matches has its
                            // device_id written.
                            if (user_id.equalsIgnoreCase(signUpFB.getUser_id())) {
                                // Overwrites that user's device_id with the stored device id;
                                // success or failure is only logged.
                                mDatabaseReference.child("Circles").child("users").child(user_key).child("device_id").setValue(SharedPreferenceUtils.getInstance(getActivity()).getValue(Constants.KEY_DEVICE_ID, ""))
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log.e("created", "Success");
                                                } else {
                                                    Log.e("created", "failed ");
                                                }
                                            }
                                        });
                            }
                        }
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void showLoading() {
        Constants.showPorgess(getActivity());
    }

    @Override
    public void hideLoading() {
        Constants.dismissProgress();
    }

    public void phoneLogin(String country_code, String phone_number) {
        // Offline, Account Kit is not opened and the user only sees a toast.
        if (ConnectivityReceiver.isConnected()) {
            // Styles the Account Kit screens with the app's dark primary colour, a white image and
            // a white tint, using the app theme.
            final UIManager uiManager = new SkinManager(
                    SkinManager.Skin.CONTEMPORARY,
                    getResources().getColor(R.color.colorPrimaryDark),
                    R.drawable.white_image, SkinManager.Tint.WHITE,
                    0.0);
            uiManager.setThemeId(R.style.AppTheme);
            Intent intent = new Intent(getActivity(), AccountKitActivity.class);
            final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                    new AccountKitConfiguration.AccountKitConfigurationBuilder(
                            LoginType.PHONE,AccountKitActivity.ResponseType.TOKEN);
            configurationBuilder.setUIManager(uiManager);
            // Pre-fills the phone screen with what the user typed, including the "+" the text
            // watcher may have added to the country code.
            configurationBuilder.setInitialPhoneNumber(new PhoneNumber(country_code,phone_number ));
            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
            // The reply arrives in onActivityResult tagged with APP_REQUEST_CODE.
            startActivityForResult(intent, APP_REQUEST_CODE);
        } else {
            onFail("No internet connection");
        }


    }
}
