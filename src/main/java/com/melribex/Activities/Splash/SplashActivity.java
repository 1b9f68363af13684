/*
 * Entry screen that logs the app's signature digests and stores the Firebase instance token under
 * Constants.KEY_DEVICE_ID. After a fixed delay it routes to the dashboard or to the login and
 * sign-up screen, depending on the saved logged-in flag.
 */
package com.melribex.Activities.Splash;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Activities.Welcome.LoginSignUpActivity;
import com.melribex.R;
import com.melribex.Utils.BaseActivity;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends BaseActivity {

    /**
     * Created during onCreate on the main thread, so the delayed runnable runs on the UI thread,
     * where it can start activities.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getKeyHash();
        setContentView(R.layout.activity_splash);
        storeDeviceId();
        // After 3000 ms, logged-in users go to the dashboard. Everyone else goes to login or
        // sign-up with the back stack cleared. If the activity is closed in the meantime,
        // onDestroy drops the callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // false is the fallback passed in for an unset logged-in flag.
                boolean isLoggedIn=SharedPreferenceUtils.getInstance(SplashActivity.this).getValue(Constants.KEY_LOGGED_IN,false);



                if(isLoggedIn){

                    Intent intent= new Intent(SplashActivity.this,DashBoardActivity.class);
                    startActivity(intent);
                    // finish takes the splash off the back stack, so Back from the dashboard does
                    // not return here.
                    finish();

                    }else {
                    Bundle bundle = new Bundle();
                    // Passes 1 under Constants.EXTRA_KEY as the only extra for the next screen.
                    bundle.putInt(Constants.EXTRA_KEY, 1);
                    startActivityWithExtrasBackClear(LoginSignUpActivity.class, bundle);
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * For each signing certificate of the package named below, logs the Base64 form of its SHA
     * digest. A missing package or algorithm only prints a stack trace, so startup continues.
     */
    private void getKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.circleapp",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void storeDeviceId() {
        // The token is stored exactly as returned. The "" + in the log renders a null token as the
        // text "null".
        String token = FirebaseInstanceId.getInstance().getToken();
        SharedPreferenceUtils.getInstance(this).setValue(Constants.KEY_DEVICE_ID,token);

        Log.e("device_id--",""+token);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
