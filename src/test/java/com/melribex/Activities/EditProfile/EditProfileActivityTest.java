/*
 * Checks that renaming the user on the edit profile screen reaches both the settings screen and
 * the user's Firebase node. Bo is created and logged in, his picture is put into preferences, and
 * a matching Circles/users node is written. Settings opens the edit screen, the first and last
 * names are changed and saved, and after settings restarts its name label and the Firebase node
 * must read "Bob Kimball".
 */
package com.melribex.Activities.EditProfile;

import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melribex.Activities.Settings.SettingsActivity;
import com.melribex.AppTestCase;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class EditProfileActivityTest extends AppTestCase {

    @Test
    public void editedNamesShowInSettingsAndCirclesUsers() throws Exception {
        String userId = server.addUser("Bo", "Kim", "91", "9000001401", "dev-1401");
        String pic = server.user(userId).get("profile_pic");
        logIn(userId, "Bo", "Kim");
        // The server's picture goes into preferences and into the Firebase node so both hold the
        // same value.
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue(Constants.KEY_USER_PROFILE_PIC, pic);
        SignUpFB user = new SignUpFB();
        user.setUser_id(userId);
        user.setUser_name("Bo Kim");
        user.setUser_profile(pic);
        // A push key keeps a handle on this exact node so it can be read back at the end.
        DatabaseReference userNode = FirebaseDatabase.getInstance().getReference().child("Circles").child("users").push();
        userNode.setValue(user);
        idle();

        ActivityController<SettingsActivity> settings = launch(SettingsActivity.class, null);
        // Tapping the name on the settings screen opens the edit screen, whose intent is then
        // launched.
        settings.get().findViewById(R.id.tv_user_name).performClick();
        final EditProfileActivity edit = launch(EditProfileActivity.class, nextStarted(settings.get())).get();
        EditText first = edit.findViewById(R.id.ed_first_name);
        EditText last = edit.findViewById(R.id.ed_last_name);
        assertEquals("Kim", last.getText().toString());
        first.setText("Bob");
        last.setText("Kimball");
        // The save finishes asynchronously; waiting for the edit screen to finish makes sure it is
        // done before checking.
        edit.findViewById(R.id.tv_next).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });

        // Restarting settings makes it reload the name, as on return from the edit screen.
        settings.pause().stop().restart().start().resume();
        // The full name is the first and last names joined by one space.
        assertEquals("Bob Kimball", ((TextView) settings.get().findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Bob Kimball", read(userNode).getValue(SignUpFB.class).getUser_name());
    }
}
