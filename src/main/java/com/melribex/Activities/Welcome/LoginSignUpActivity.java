/*
 * Hosts the login and sign-up screens as fragments swapped inside ll_container, with two tab
 * buttons whose selected state mirrors the fragment on screen. onCreate binds the views, opens the
 * login fragment, wires both buttons and then asks for camera, storage and SMS permissions. Every
 * switch goes through openFragment, which uses one string as both the fragment tag and its
 * back-stack name, so onBackPressed and onActivityResult can find the login fragment by "login". A
 * touch outside a focused text field hides the soft keyboard before normal dispatch.
 */
package com.melribex.Activities.Welcome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melribex.Fragments.Login.LoginFragment;
import com.melribex.Fragments.SignUp.SignUpFragment;
import com.melribex.R;
import com.melribex.Utils.BaseActivity;
import com.melribex.interfaces.OnFragmentInteractionListener;

public class LoginSignUpActivity extends BaseActivity implements View.OnClickListener, OnFragmentInteractionListener {

    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.btn_signup)
    Button btn_signup;

    /**
     * Last fragment opened, or the one restored by back; onBackPressed tests its type to choose
     * between returning to login and leaving the activity.
     */
    private Fragment fragment;

    private String gcmId = "";
    private String TAG = "Premission";
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult; it
     * covers all four permissions, not only storage.
     */
    private static final int READ_WRITE_STORAGE = 100;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        setContentView(R.layout.activity_login_sign_up);
        ButterKnife.bind(this);
        // Login is shown first, so the login button starts selected and the first back-stack entry
        // is named "login".
        openLoginFragment();
        setClickListeners();
        checkPermission();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    void checkPermission() {

        // checkSelfPermission is the API 23 Context method, which is why this method and onCreate,
        // its caller, carry the RequiresApi annotation.
        int permissionCamera = checkSelfPermission(Manifest.permission.CAMERA);
        int permissionWriteStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionSMS = checkSelfPermission(Manifest.permission.READ_SMS);

        // The request is made when any of the four permissions is missing.
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED || permissionReadStorage != PackageManager.PERMISSION_GRANTED || permissionCamera != PackageManager.PERMISSION_GRANTED
                || permissionSMS != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied");

            // The explanation dialog appears only when a rationale is reported for all four
            // permissions; if any one returns false, the request goes out at once with no dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Permission to access the SD-CARD is required for this app to Download Pictures.")
                        .setTitle("Permission required");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i(TAG, "Clicked");
                        // The request is sent only from the OK button; closing the dialog any
                        // other way sends none.
                        makeRequest();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                makeRequest();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = this.getCurrentFocus();
        // Only ACTION_UP and ACTION_MOVE are checked, and only while the focused view is an
        // EditText whose class is outside the android.webkit package.
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the field's parent coordinates: with the field at
            // screen x 100 and left 20, a raw x of 50 gives 50 + 20 - 100 = -30, which is left of
            // 20 and so counts as outside.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            // Hide the keyboard when the touch lands outside the focused field
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }
        // The event always continues to normal dispatch, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(event);
    }

    protected void makeRequest() {
        // READ_SMS comes first in the array, so its outcome is grantResults[0] in the callback.
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, READ_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_WRITE_STORAGE: {
                // Only the first result is read, so this logs the READ_SMS outcome; an empty
                // array, as when the request is interrupted, is logged as denial.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission has been granted by user");
                } else {
                    Log.i(TAG, "Permission has been denied by user");
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the fragment tagged "login", whichever fragment is
        // currently on screen.
        getSupportFragmentManager().findFragmentByTag("login").onActivityResult(requestCode, resultCode, data);
    }

    private void setClickListeners() {
        btn_login.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each tap builds a fresh fragment and adds another back-stack entry, even when that tab
        // is already showing.
        switch (view.getId()) {
            case R.id.btn_login:
                openLoginFragment();
                break;
            case R.id.btn_signup:
                openSignUpFragment();
                break;
        }
    }

    public void openSignUpFragment() {
        btn_login.setSelected(false);
        btn_signup.setSelected(true);
        fragment = new SignUpFragment();
        openFragment(fragment, "signup");
    }

    private void openLoginFragment() {
        btn_login.setSelected(true);
        btn_signup.setSelected(false);
        fragment = new LoginFragment();
        LoginFragment.newInstance();
        openFragment(fragment, "login");

    }

    @Override
    public void onFragmentInteraction(Bundle bundle, int position) {

    }

    @Override
    public void onBackPressed() {
        // Tracks the fragment shown; from sign-up, back pops to the "login" entry and keeps it
        // (flag 0), then fixes the tab selection by hand.
        if (fragment instanceof SignUpFragment) {
            getSupportFragmentManager().popBackStack("login", 0);
            fragment = getSupportFragmentManager().findFragmentByTag("login");
            btn_login.setSelected(true);
            btn_signup.setSelected(false);
        } else {
            // Outside sign-up, the default back handling runs and finish() then closes the
            // activity whether or not a back-stack entry was popped.
            super.onBackPressed();
            finish();
        }
    }

    private void openFragment(Fragment fragment, String tab) {
        if (fragment != null) {

            // replace drops whatever fragment is in ll_container; the four animations are enter,
            // exit and the reverse pair played when the entry is popped, and a null fragment skips
            // the whole transaction.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
                    .replace(R.id.ll_container, fragment, tab)
                    .addToBackStack(tab)
                    .commit();

        }
    }

}
