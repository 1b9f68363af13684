/*
 * Exercises the login tab of LoginSignUpActivity end to end: the country code and phone fields,
 * the Account Kit sign-in round trip, and the updates the fragment makes to the server, the
 * Firebase users node and preferences. typeAndClick launches a new activity on every call and
 * keeps it in the activity field. signInWithAccountKit and the assertions work on that field, so a
 * second call in one test works on a fresh screen. One test checks each session key and the device
 * id in both stores; the other covers an unregistered number and a lost connection.
 */
package com.melribex.Fragments.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Activities.Welcome.LoginSignUpActivity;
import com.melribex.AppTestCase;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginFragmentTest extends AppTestCase {

    private LoginSignUpActivity activity;

    /** Opens the login tab, types the code digit and the phone, clicks Login; returns the started intent. */
    private Intent typeAndClick(String codeDigit, String phone) {
        activity = launch(LoginSignUpActivity.class, null).get();
        idle();
        // Launching the activity asks for runtime permissions.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        // Discards every queued started intent, so the next nextStarted sees only what Login
        // starts.
        while (nextStarted(activity) != null) {
            // drops the permission request
        }
        View root = activity.getSupportFragmentManager().findFragmentByTag("login").getView();
        EditText code = root.findViewById(R.id.edit_country_code);
        code.setText(codeDigit);
        // The code field shows a leading "+" in front of the typed digits.
        assertEquals("+" + codeDigit, code.getText().toString());
        ((EditText) root.findViewById(R.id.edit_phone)).setText(phone);
        root.findViewById(R.id.btn_login).performClick();
        idle();
        // Null when Login starts nothing, as in the offline case.
        return nextStarted(activity);
    }

    /** Hands the request to the stand-in AccountKitActivity and its answer back as Android does. */
    private void signInWithAccountKit(Intent started) {
        assertEquals(AccountKitActivity.class.getName(), started.getComponent().getClassName());
        // The Account Kit activity is built from the request and its result intent is handed back
        // under that same request.
        Activity accountKit = Robolectric.buildActivity(AccountKitActivity.class, started).setup().get();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(accountKit).getResultIntent());
    }

    /**
     * Builds an idleUntil condition that holds once the newest toast has the given text.
     */
    private Callable<Boolean> toastShown(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void logInStoresProfileUpdatesDeviceIdAndOpensCircleList() throws Exception {
        // The server user starts with "old-device"; a successful login should replace it with the
        // stored device id.
        String userId = server.addUser("Ann", "Lee", "1", "5551230001", "old-device");
        SignUpFB user = new SignUpFB();
        user.setUser_id(userId);
        user.setUser_name("Ann Lee");
        user.setDevice_id("old-device");
        // The Firebase users entry holds the same old device id, so the check at the end proves
        // that it was rewritten.
        DatabaseReference entry = FirebaseDatabase.getInstance().getReference().child("Circles").child("users").push();
        entry.setValue(user);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setValue(Constants.KEY_DEVICE_ID, "new-device");

        signInWithAccountKit(typeAndClick("1", "5551230001"));
        // Login finishes the activity once the server replies, so the wait ends there.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(DashBoardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(userId, prefs.getValue(Constants.KEY_USER_ID, ""));
        assertEquals("Ann", prefs.getValue(Constants.KEY_FIRST_NAME, ""));
        assertEquals("Lee", prefs.getValue(Constants.KEY_LAST_NAME, ""));
        assertEquals("1", prefs.getValue(Constants.KEY_COUNTRY_CODE, ""));
        assertEquals("5551230001", prefs.getValue(Constants.KEY_USER_PHONE, ""));
        assertTrue(prefs.getValue(Constants.KEY_LOGGED_IN, false));
        assertEquals("new-device", server.user(userId).get("device_id"));
        // Reads only the device_id child of the pushed entry.
        assertEquals("new-device", read(entry.child("device_id")).getValue(String.class));
    }

    @Test
    public void refusedAndOfflineLoginsShowTheirMessages() throws Exception {
        // With the camera already granted, the other permissions are still asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // This number was never registered, so after Account Kit the server refuses it and the
        // screen stays open.
        signInWithAccountKit(typeAndClick("1", "5559990000"));
        idleUntil(toastShown("This number is not registered, please sign up"));
        assertFalse(activity.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the fragment report no connection and start nothing, so
        // typeAndClick returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(typeAndClick("1", "5559990000"));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
