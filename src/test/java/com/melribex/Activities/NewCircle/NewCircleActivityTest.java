/*
 * Drives the new-circle screen through Robolectric and checks what a single create action leaves
 * in each store. Each test registers a user on the test server, stores that user's session and
 * launches the activity. Dialogs are answered through ShadowDialog, and the main looper is drained
 * with idle so that clicks and callbacks take effect. The create test compares the Realm row, the
 * server's group and member records and the Firebase groups node. The validation test reads
 * toasts, and the location test hands the picker's result intent back to this activity as Android
 * would.
 */
package com.melribex.Activities.NewCircle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.Invite.InviteActivity;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.AppTestCase;
import com.melribex.Utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewCircleActivityTest extends AppTestCase {

    /**
     * Server id of the user that open registered; later asserts compare the stored creator and
     * member ids against it.
     */
    private String userId;

    /**
     * Registers a user whose device id is built from the phone (for example "dev-9000000701"),
     * writes that user's session to preferences, and builds the activity through its full start-up
     * lifecycle.
     */
    private NewCircleActivity open(String phone) {
        userId = server.addUser("Ann", "Lee", "91", phone, "dev-" + phone);
        logIn(userId, "Ann", "Lee");
        return launch(NewCircleActivity.class, new Intent()).get();
    }

    /**
     * Answers the date picker and then the time picker that a date field opens in turn. The idle
     * after the date button lets that click's work run before the latest dialog is fetched again
     * as the time picker.
     */
    private static void pick(Calendar day, int hour, int minute) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePicker months are both zero-based, so MONTH passes through
        // unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void createsTbcCircleWithPickedDatesAndOffersInvite() throws Exception {
        NewCircleActivity activity = open("9000000701");
        activity.edName.setText("Picnic");
        // Tapped without choosing a place; the server record checked below holds the location as
        // "TBC".
        activity.imgLocationCheck.performClick();
        idle();
        Calendar start = Calendar.getInstance();
        // Start is tomorrow, so the 00:30 start time counts as a later day rather than as today.
        start.add(Calendar.DATE, 1);
        // On later days any time of day is valid, the midnight hour included.
        activity.edStartDate.performClick();
        pick(start, 0, 30);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        activity.edEndDate.performClick();
        // End is one day after start but at an earlier clock time (00:15 against 00:30). It is
        // still later overall, so it passes the end-after-start rule.
        pick(end, 0, 15);
        activity.tvNext.performClick();
        // Next sends the circle to the server off the main thread. The wait polls until the latest
        // dialog is a support AlertDialog, the invite prompt, because the date and time pickers
        // before it are not of that type.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });

        // Realm's circles are deleted before every test, so the first GroupModel is the one just
        // created.
        GroupModel stored = Realm.getDefaultInstance().where(GroupModel.class).findFirst();
        String groupId = stored.getGroup_id();
        assertEquals("Picnic", stored.getGroupName());
        assertEquals(userId, stored.getCreatedUserId());
        // A newly created circle is stored as not cancelled, "0".
        assertEquals("0", stored.getEvent_cancel_status());
        Map<String, String> group = server.group(groupId);
        // The picture URL comes from the server, so the local copy must match the server record
        // rather than a fixed value.
        assertEquals(group.get("group_picture"), stored.getGroupPicture());
        assertEquals("Picnic", group.get("group_name"));
        assertEquals("TBC", group.get("location"));
        // %tF prints yyyy-MM-dd, so a start of tomorrow at 00:30 becomes that date followed by
        // "00:30:00", the same form the server stores.
        assertEquals(String.format(Locale.ENGLISH, "%tF 00:30:00", start), group.get("start_date"));
        assertEquals(String.format(Locale.ENGLISH, "%tF 00:15:00", end), group.get("end_date"));
        // The creator is the circle's only member, with status "1".
        assertEquals(Collections.singletonMap(userId, "1"), server.members(groupId));

        List<GroupFB> groups = new ArrayList<>();
        // The whole Firebase tree is cleared before each test, so every child of Circles/groups
        // here was written by this create.
        for (DataSnapshot child : read(FirebaseDatabase.getInstance().getReference().child("Circles").child("groups")).getChildren()) {
            groups.add(child.getValue(GroupFB.class));
        }
        assertEquals(1, groups.size());
        assertEquals(groupId, groups.get(0).getGroup_id());
        assertEquals(userId, groups.get(0).getMembers().get(0).getUser_id());
        assertEquals("1", groups.get(0).getMembers().get(0).getGroup_status());

        // The invite prompt is still the latest dialog after the wait above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to invite people?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes starts InviteActivity with the new group's id and finishes the creating screen.
        Intent next = nextStarted(activity);
        assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(groupId, next.getStringExtra("group_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesEmptyNameAndEndDateBeforeStart() {
        NewCircleActivity activity = open("9000000702");
        // With an empty name, Next shows a toast and goes no further.
        activity.tvNext.performClick();
        assertEquals("Please enter circial name", ShadowToast.getTextOfLatestToast());
        idle();
        // With no start date chosen, the end field refuses with a toast and opens no picker, so no
        // dialog exists.
        activity.edEndDate.performClick();
        assertEquals("Select start date first", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        idle();
    }

    @Test
    public void locationPickerAnswersCurrentPlace() {
        NewCircleActivity activity = open("9000000703");
        // The map field opens the location picker. Its request intent is tagged with FROM so the
        // picker knows which screen asked.
        activity.tvMap.performClick();
        Intent request = nextStarted(activity);
        assertEquals(Constants.TAG_NEW_CIRCLE, request.getStringExtra(Constants.FROM));
        // The picker is built from the very intent the first activity started, as Android would
        // deliver it.
        LocationActivity picker = launch(LocationActivity.class, request).get();
        // Permission and the GPS fix are set after launch but before the current-place tap reads
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "1 Rue de Rivoli");
        address.setAddressLine(1, "Paris");
        // The geocoder answers with one address of two lines, whatever coordinates it is asked
        // for.
        shadowOf(picker.geocoder).setFromLocation(Collections.singletonList(address));

        // Current place reads the last known fix and geocodes it; Done then returns the result and
        // finishes.
        picker.findViewById(com.melribex.R.id.tv_current).performClick();
        idle();
        picker.findViewById(com.melribex.R.id.tv_done).performClick();
        idle();
        assertTrue(picker.isFinishing());
        // The picker's result goes back under the original request. The address lines are joined
        // with ", " and the coordinates are kept as strings such as "48.85".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("1 Rue de Rivoli, Paris", activity.edLoaction.getText().toString());
        assertEquals("48.85", activity.location_lat);
        assertEquals("2.35", activity.location_long);
    }
}
