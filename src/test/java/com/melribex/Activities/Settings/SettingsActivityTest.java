/*
 * Checks the settings screen's sign-out and problem-report flows against the server, shared
 * preferences, Realm and Firebase. open registers a user, stores the session and copies the
 * server's profile-picture URL into preferences before launching. member builds Firebase member
 * entries for seeding a group. The sign-out test seeds a two-member group and a Realm circle,
 * confirms the dialog, waits for the next screen, checks every store, and then pushes a further
 * group. The report test drives the dialog the activity keeps in Constants.alertDialog.
 */
package com.melribex.Activities.Settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.Activities.Welcome.LoginSignUpActivity;
import com.melribex.AppTestCase;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTestCase {

    /**
     * Static because the server and the session helpers it uses are static in AppTestCase.
     */
    private static SettingsActivity open(String phone, String deviceId) {
        String me = server.addUser("Sam", "Out", "91", phone, deviceId);
        logIn(me, "Sam", "Out");
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication())
                .setValue(Constants.KEY_USER_PROFILE_PIC, server.user(me).get("profile_pic"));
        return launch(SettingsActivity.class, null).get();
    }

    /**
     * Only the id and device id are set; sign-out is checked through the device id alone.
     */
    private static UsersFB member(String userId, String deviceId) {
        UsersFB member = new UsersFB();
        member.setUser_id(userId);
        member.setDevice_id(deviceId);
        return member;
    }

    @Test
    public void signOutCallsServerClearsSessionBlanksDeviceIdAndOpensLogin() throws Exception {
        final SettingsActivity settings = open("9000000701", "dev-sam");
        final String me = SharedPreferenceUtils.getInstance(settings).getValue(Constants.KEY_USER_ID, "");
        // The header shows the first and last names joined by a space.
        assertEquals("Sam Out", settings.tvUserName.getText().toString());
        List<UsersFB> members = new ArrayList<>();
        members.add(member("other", "dev-oli"));
        members.add(member(me, "dev-sam"));
        GroupFB groupFB = new GroupFB();
        groupFB.setMembers(members);
        // push creates a fresh child key, so this group cannot clash with others under
        // Circles/groups.
        DatabaseReference groupRef = FirebaseDatabase.getInstance().getReference().child("Circles").child("groups").push();
        groupRef.setValue(groupFB);
        // A Realm circle with a made-up id; after sign-out no GroupModel rows may remain.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                GroupModel circle = new GroupModel();
                circle.setGroup_id("42");
                realm.copyToRealmOrUpdate(circle);
            }
        });

        // Sign-out first asks for confirmation; the idle lets that dialog appear.
        settings.layoutSignOut.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so nextStarted below still receives it.
                return shadowOf(settings).peekNextStartedActivity() != null;
            }
        });

        Intent next = nextStarted(settings);
        assertEquals(LoginSignUpActivity.class.getName(), next.getComponent().getClassName());
        int clear = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masking checks that both flags are present while letting other flags be set too.
        assertEquals(clear, next.getFlags() & clear);
        assertEquals("", server.user(me).get("device_id"));
        assertFalse(SharedPreferenceUtils.getInstance(settings).getValue(Constants.KEY_LOGGED_IN, true));
        assertEquals(0, Realm.getDefaultInstance().where(GroupModel.class).findAll().size());
        // Members keep their order: index 0 is the other user, whose device id stays, and index 1
        // is the signed-out user, blanked to "".
        List<UsersFB> stored = read(groupRef).getValue(GroupFB.class).getMembers();
        assertEquals("dev-oli", stored.get(0).getDevice_id());
        assertEquals("", stored.get(1).getDevice_id());

        // A circle added later for the next user of this device keeps that user's device id.
        SharedPreferenceUtils.getInstance(settings).setValue(Constants.KEY_USER_ID, "next");
        // groupFB still holds this list, so the next write carries the new user at index 0 and the
        // signed-out user at index 1.
        members.set(0, member("next", "dev-next"));
        DatabaseReference laterRef = FirebaseDatabase.getInstance().getReference().child("Circles").child("groups").push();
        laterRef.setValue(groupFB);
        idle();
        assertEquals("dev-next", read(laterRef).getValue(GroupFB.class).getMembers().get(0).getDevice_id());
    }

    @Test
    public void reportDialogRefusesEmptyMessageThenSendsAndCloses() throws Exception {
        SettingsActivity settings = open("9000000702", "dev-rep");
        // Opens the report dialog directly, with the same text as both arguments.
        settings.alertDialog("Report a Problem", "Report a Problem");
        idle();
        // The activity keeps the open dialog in a static Constants field, which is where the test
        // reaches it.
        final AlertDialog dialog = Constants.alertDialog;
        View send = dialog.findViewById(R.id.btnReport);

        // An empty message only shows a toast; the dialog stays open.
        send.performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edReportMsg)).setText("The map stays blank");
        send.performClick();
        // After a non-empty send the dialog closes once the server has answered, and that answer's
        // toast is checked next.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertEquals("Reported", ShadowToast.getTextOfLatestToast());
        assertTrue(server.reports().contains("The map stays blank"));
    }
}
