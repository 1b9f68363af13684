/*
 * Exercises the sign-up tab of LoginSignUpActivity: choosing a profile picture from the gallery,
 * filling the form, and the results in preferences, on the server and in the Firebase users node.
 * openSignUpTab launches the activity, switches to the tab and keeps the fragment's root view.
 * type, fillAndClick and clickSignUp all act on that view. The second test walks through the empty
 * form, a duplicate number and offline refusals, then checks that back returns to the login tab
 * before it closes the activity.
 */
package com.melribex.Fragments.SignUp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Activities.Welcome.LoginSignUpActivity;
import com.melribex.AppTestCase;
import com.melribex.Fragments.Login.LoginFragment;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpFragmentTest extends AppTestCase {

    /**
     * Set by openSignUpTab; each test works on this single instance.
     */
    private LoginSignUpActivity activity;
    /**
     * Root view of the sign-up fragment, found by its "signup" tag.
     */
    private View root;

    private void openSignUpTab() {
        activity = launch(LoginSignUpActivity.class, null).get();
        activity.findViewById(R.id.btn_signup).performClick();
        idle();
        // Discards the queued permission request and any other started intents, so later checks
        // see only new ones.
        while (nextStarted(activity) != null) {
            // drops the permission request
        }
        root = activity.getSupportFragmentManager().findFragmentByTag("signup").getView();
    }

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private void fillAndClick(String phone) {
        type(R.id.edit_first_name, "Eve");
        type(R.id.edit_last_name, "Moss");
        type(R.id.edit_country_code, "1");
        // As on the login tab, the code field shows a leading "+".
        assertEquals("+1", ((EditText) root.findViewById(R.id.edit_country_code)).getText().toString());
        type(R.id.edit_phone, phone);
        clickSignUp();
    }

    private void clickSignUp() {
        root.findViewById(R.id.btn_sign_up).performClick();
        idle();
    }

    @Test
    public void signUpWithPictureStoresProfilePushesUserAndOpensCircleList() throws Exception {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        // Sign-up should copy this preference into the new user's Firebase entry.
        prefs.setValue(Constants.KEY_DEVICE_ID, "signup-device");
        openSignUpTab();

        // Tapping the avatar shows a chooser; item 1 is the one that starts an ACTION_PICK gallery
        // intent.
        root.findViewById(R.id.iv_profile).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes an 8x8 PNG into the cache directory and returns its file Uri as the gallery
        // answer.
        File picture = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        fillAndClick("5551230002");
        // Sign-up finishes the activity after the server and Firebase writes, so the wait ends
        // there.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(DashBoardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        String userId = prefs.getValue(Constants.KEY_USER_ID, "");
        String pic = prefs.getValue(Constants.KEY_USER_PROFILE_PIC, "");
        assertEquals("Eve", prefs.getValue(Constants.KEY_FIRST_NAME, ""));
        assertEquals("Moss", prefs.getValue(Constants.KEY_LAST_NAME, ""));
        assertEquals("5551230002", prefs.getValue(Constants.KEY_USER_PHONE, ""));
        assertTrue(prefs.getValue(Constants.KEY_LOGGED_IN, false));
        // The picture URL points under the server's files path and differs from its default image,
        // so the picked file was uploaded.
        assertTrue(pic.startsWith(server.url() + "files/"));
        assertNotEquals(server.url() + "files/default.png", pic);

        DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference().child("Circles").child("users");
        // The tree is cleared before each test, so the single child is the entry this sign-up
        // pushed.
        List<DataSnapshot> users = children(read(usersRef));
        assertEquals(1, users.size());
        SignUpFB user = users.get(0).getValue(SignUpFB.class);
        assertEquals(userId, user.getUser_id());
        assertEquals("Eve Moss", user.getUser_name());
        assertEquals(pic, user.getUser_profile());
        // The device id is read through its own path under the pushed key.
        assertEquals("signup-device", read(usersRef.child(users.get(0).getKey()).child("device_id")).getValue(String.class));
    }

    @Test
    public void refusedOfflineAndEmptyFieldsShowMessagesAndBackReturnsToLoginThenCloses() throws Exception {
        // Registers this phone beforehand so that the form's second submission is refused as a
        // duplicate.
        server.addUser("Old", "User", "1", "5551230003", "");
        openSignUpTab();
        // An empty form is refused on the first field checked, the first name.
        clickSignUp();
        assertEquals("Enter first name", ShadowToast.getTextOfLatestToast());

        fillAndClick("5551230003");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "This number is already registered".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the button only shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickSignUp();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        // The first back returns to the login tab with its button selected; the second back closes
        // the activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_container) instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.btn_login).isSelected());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Copies the snapshot's children into a list so the test can count them and index into them.
     */
    private static List<DataSnapshot> children(DataSnapshot snapshot) {
        List<DataSnapshot> list = new ArrayList<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            list.add(child);
        }
        return list;
    }
}
