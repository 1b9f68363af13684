/*
 * Drives the event details screen for invitee and creator. Each circle is made through the app's
 * own add_group presenter, and each login also copies the server's circle list into Realm, as the
 * circle list does. The first test has the invitee accept, with the status checked on the server,
 * in Realm and in Firebase. The creator then cancels with a reason, which shows the delete button,
 * sends the eventCanceledChat broadcast and lets the creator delete the circle locally. The second
 * test has the invitee decline, after which the creator re-invites them from their member row.
 */
package com.melribex.Activities.EventDetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.NewCircleData;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.Activities.NewCircle.NewCirclePresenterImpl;
import com.melribex.Activities.NewCircle.NewCircleViews;
import com.melribex.AppTestCase;
import com.melribex.R;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EventDetailsActivityTest extends AppTestCase {

    /** Creates the circle through the app's add_group presenter, the invitee "0". */
    private String newCircle(String creatorId, String inviteeId) throws Exception {
        // A one-slot array lets the anonymous callback hand the result back.
        final NewCircleData[] made = new NewCircleData[1];
        // onSuccess stores the circle, and onFail raises an AssertionError carrying the server's
        // message.
        new NewCirclePresenterImpl(new NewCircleViews() {
            public void onSuccess(NewCircleData data) { made[0] = data; }
            public void onFail(String message) { throw new AssertionError(message); }
            public void showLoading() { }
            public void hideLoading() { }
        }, null).callAddNewCircleApi("", creatorId, "Picnic", "Park", "1.5", "2.5",
                "2030-05-01 10:00:00", "2030-05-01 18:00:00", "0", Collections.singletonList(inviteeId));
        // Waits until the presenter's callback has delivered the created circle.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return made[0] != null; }
        });
        return made[0].getGroup_id();
    }

    /** The circle's Circles/groups node as NewCircleActivity and InviteActivity leave it. */
    private static GroupFB groupFB(String groupId, String creatorId, String inviteeId) {
        GroupFB groupFB = new GroupFB();
        groupFB.setGroup_id(groupId);
        List<UsersFB> members = new ArrayList<>();
        // Creator first and invitee second, so the invitee is members/1 in Firebase.
        for (String id : new String[]{creatorId, inviteeId}) {
            UsersFB member = new UsersFB();
            member.setUser_id(id);
            // The creator starts at "1" and the invitee blank; after the accept, the test expects
            // members/1 to read "1".
            member.setGroup_status(id.equals(creatorId) ? "1" : "");
            members.add(member);
        }
        groupFB.setMembers(members);
        return groupFB;
    }

    /** Logs the user in and keeps the server's circle list in Realm, as the circle list does. */
    private void logInWithCircles(String userId, String name) throws Exception {
        logIn(userId, name, "Lee");
        // The call runs synchronously; a reply without a body would throw a NullPointerException
        // here.
        final List<GroupModel> list = ServiceGenerator.createService(WebService.class)
                .callGroupListApi(userId).execute().body().getData().getList();
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            // copyToRealmOrUpdate replaces rows with the same primary key, so a second login
            // refreshes the statuses the other user changed.
            public void execute(Realm realm) { realm.copyToRealmOrUpdate(list); }
        });
    }

    private EventDetailsActivity open(String groupId, String createrId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                .putExtra("group_id", groupId).putExtra("creater_id", createrId);
        final EventDetailsActivity screen = launch(EventDetailsActivity.class, intent).get();
        idleUntil(new Callable<Boolean>() {
            // Waits until both member rows, the creator and the invitee, are bound.
            public Boolean call() { return screen.recyclerView.getChildCount() == 2; }
        });
        return screen;
    }

    private static View row(EventDetailsActivity screen, int position, int id) {
        // The holder is null if that position is not bound, which makes this throw; open waits for
        // both rows first.
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static GroupModel stored(String groupId) {
        // Returns null once the circle is gone from Realm, which the delete check relies on.
        return Realm.getDefaultInstance().where(GroupModel.class).equalTo("group_id", groupId).findFirst();
    }

    @Test
    public void inviteeAcceptsThenCreatorCancelsWithReasonAndDeletes() throws Exception {
        String ann = server.addUser("Ann", "Lee", "91", "9800000101", "dev-ann");
        String bob = server.addUser("Bob", "Lee", "91", "9800000102", "dev-bob");
        String group = newCircle(ann, bob);
        DatabaseReference node = FirebaseDatabase.getInstance().getReference().child("Circles").child("groups").push();
        node.setValue(groupFB(group, ann, bob));

        logInWithCircles(bob, "Bob");
        final EventDetailsActivity invitee = open(group, ann);
        assertEquals("Picnic", invitee.tvTitle.getText().toString());
        assertEquals("Park", invitee.tvLocation.getText().toString());
        assertEquals("Ann Lee", ((TextView) row(invitee, 0, R.id.tv_Name)).getText().toString());
        // The creator's row in position 0 shows the admin badge.
        assertEquals(View.VISIBLE, row(invitee, 0, R.id.tv_admin).getVisibility());
        assertEquals("Bob Lee", ((TextView) row(invitee, 1, R.id.tv_Name)).getText().toString());
        // An invitee is never offered the cancel button.
        assertEquals(View.GONE, invitee.tvCancelEvent.getVisibility());

        invitee.findViewById(R.id.tv_accept).performClick();
        // The accept layout being hidden marks the end of the asynchronous accept.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return invitee.layoutAccept.getVisibility() == View.GONE; }
        });
        assertEquals("Accepted", ShadowToast.getTextOfLatestToast());
        // Accepting sets "1" in all three places: the server, the Realm row and the Firebase
        // member node.
        assertEquals("1", server.members(group).get(bob));
        assertEquals("1", stored(group).getCurrent_user_status());
        assertEquals("1", read(node.child("members").child("1").child("group_status")).getValue(String.class));

        // Logging in again as Ann refreshes Realm from the server before the creator screen opens.
        logInWithCircles(ann, "Ann");
        final boolean[] heard = {false};
        // The receiver is registered before the creator screen opens so the cancel broadcast
        // cannot be missed.
        LocalBroadcastManager.getInstance(invitee).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { heard[0] = true; }
        }, new IntentFilter("eventCanceledChat"));
        final EventDetailsActivity creator = open(group, ann);
        creator.tvCancelEvent.performClick();
        idle();
        // The cancel reason is typed into the dialog's android.R.id.edit field before it is
        // confirmed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Rain");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete button becomes visible once the cancel has finished.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return creator.tvDelete.getVisibility() == View.VISIBLE; }
        });
        // The server keeps both the cancel flag "1" and the reason text.
        assertEquals("1", server.group(group).get("event_cancel_status"));
        assertEquals("Rain", server.group(group).get("reason"));
        assertEquals("1", stored(group).getEvent_cancel_status());
        assertTrue(heard[0]);
        assertEquals(View.GONE, creator.tvCancelEvent.getVisibility());

        creator.tvDelete.performClick();
        idle();
        // Deleting removes the Realm row, starts the dashboard and finishes this screen.
        assertNull(stored(group));
        assertEquals(DashBoardActivity.class.getName(), nextStarted(creator).getComponent().getClassName());
        assertTrue(creator.isFinishing());
    }

    @Test
    public void creatorReInvitesAMemberWhoDeclined() throws Exception {
        String cat = server.addUser("Cat", "Lee", "91", "9800000201", "dev-cat");
        String dan = server.addUser("Dan", "Lee", "91", "9800000202", "dev-dan");
        String group = newCircle(cat, dan);

        logInWithCircles(dan, "Dan");
        final EventDetailsActivity invitee = open(group, cat);
        invitee.findViewById(R.id.tv_decline).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return invitee.layoutAccept.getVisibility() == View.GONE; }
        });
        // Declining records "2" on the server and in Realm.
        assertEquals("2", server.members(group).get(dan));
        assertEquals("2", stored(group).getCurrent_user_status());

        logInWithCircles(cat, "Cat");
        final EventDetailsActivity creator = open(group, cat);
        // Row 1 is the invitee's, and it carries the re-invite button.
        row(creator, 1, R.id.tv_reinvite).performClick();
        idleUntil(new Callable<Boolean>() {
            // Waits on the toast, since the re-invite reply arrives asynchronously.
            public Boolean call() { return "Invitation sent".equals(ShadowToast.getTextOfLatestToast()); }
        });
        // Re-inviting puts the member back to "0" on the server.
        assertEquals("0", server.members(group).get(dan));
        // Lets the list rebind before the row's button is checked again.
        idle();
        assertEquals(View.GONE, row(creator, 1, R.id.tv_reinvite).getVisibility());
    }
}
