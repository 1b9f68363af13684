/*
 * Checks the circle list end to end. Two users are created on the test server, along with two
 * circles: Picnic, which Bea creates and invites Dan to, and Dropped, which Dan creates and then
 * cancels. A Firebase group node and one chat message under that node's push key are also written.
 * The dashboard must show only Picnic with the last message's sender and text, and tapping the row
 * must start the chat with the extras checked below. Firebase is then cleared and the device is
 * made to report no network, and a fresh dashboard must still show the same row.
 */
package com.melribex.Activities.Dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melribex.Activities.CircleChat.CircleChatActivity;
import com.melribex.Activities.CircleChat.Model.Message;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.AppTestCase;
import com.melribex.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardActivityTest extends AppTestCase {

    /** Posts a form to the stand-in server as the app does; returns the reply's "data". */
    static JsonObject post(String endpoint, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are read as name/value pairs in order, so ("user_id", bea, "group_name",
        // "Picnic") adds two form fields; an odd count throws ArrayIndexOutOfBoundsException at
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // The call runs synchronously on the test thread, and the reply body is read once as a
        // string before parsing.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url() + endpoint)
                .post(form.build()).build()).execute().body().string();
        return new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
    }

    /**
     * Only the id and device id are set; the dashboard test needs nothing else on a member.
     */
    private static UsersFB member(String userId, String deviceId) {
        UsersFB member = new UsersFB();
        member.setUser_id(userId);
        member.setDevice_id(deviceId);
        return member;
    }

    /** "name | sender | preview" of each row, after a layout pass. */
    private static String rows(DashBoardActivity dash) {
        RecyclerView list = dash.recyclerView;
        // Measuring and laying out at an exact 1080 by 1920 size makes the RecyclerView bind its
        // children without a window; without this pass getChildCount can stay at zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder rows = new StringBuilder();
        // Only attached rows are visited, so rows laid out beyond the 1920 height are not
        // reported.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes "name | sender | preview" plus a newline; the sender text carries
            // its own trailing colon, as in "Picnic | Bea Smith: | See you there\n".
            rows.append(((TextView) row.findViewById(R.id.tv_Name)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.tv_sender_name)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.tv_status_update)).getText()).append("\n");
        }
        return rows.toString();
    }

    /**
     * Lays the list out again on every poll and waits until the whole text matches exactly, so an
     * extra or missing row keeps it waiting.
     */
    private static void waitForRows(final DashBoardActivity dash, final String expected) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(dash).equals(expected);
            }
        });
    }

    @Test
    public void showsFilteredCirclesWithLastMessageOpensChatAndFallsBackToRealmOffline() throws Exception {
        String me = server.addUser("Dan", "Board", "91", "9000000601", "dev-dan");
        String bea = server.addUser("Bea", "Smith", "91", "9000000602", "dev-bea");
        // Bea owns Picnic and invites Dan, so Dan sees it as an invitee; the id comes from the
        // reply's data object.
        String picnic = post("add_group", "user_id", bea, "group_name", "Picnic", "invite_users_IDs[]", me)
                .get("group_id").getAsString();
        // Dropped is cancelled right after creation; the single expected row below shows the
        // dashboard must leave it out.
        String dropped = post("add_group", "user_id", me, "group_name", "Dropped").get("group_id").getAsString();
        post("cancel_event", "user_id", me, "group_id", dropped, "reason", "rain");
        logIn(me, "Dan", "Board");

        // The group node is keyed by a Firebase push id, not the server group id, and the chat
        // messages are stored under that push key.
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        GroupFB groupFB = new GroupFB();
        groupFB.setGroup_id(picnic);
        // Bea is member 0 and Dan member 1; the tokens check below depends on this order.
        groupFB.setMembers(Arrays.asList(member(bea, "dev-bea"), member(me, "dev-dan")));
        DatabaseReference groupRef = root.child("Circles").child("groups").push();
        groupRef.setValue(groupFB);
        Message message = new Message();
        message.setSender_id(bea);
        message.setSender_name("Bea Smith");
        message.setMessage("See you there");
        message.setType("text");
        message.setStrDate("01 Jan 2020");
        message.setStrTime("10:00 AM");
        // The message goes to group_chat/<push key of the group node>, tying it to Picnic's row.
        root.child("Circles").child("group_chat").child(groupRef.getKey()).push().setValue(message);

        DashBoardActivity dash = launch(DashBoardActivity.class, null).get();
        // Exactly one row is expected: Picnic, with Bea as sender and her message as preview.
        waitForRows(dash, "Picnic | Bea Smith: | See you there\n");

        // Child 0 is the only row, Picnic.
        dash.recyclerView.getChildAt(0).performClick();
        idle();
        Intent chat = nextStarted(dash);
        assertEquals(CircleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(picnic, chat.getStringExtra("group_id"));
        assertEquals("Picnic", chat.getStringExtra("group_name"));
        // The picture extra must equal what the server stored for the group, since the test never
        // sets one itself.
        assertEquals(server.group(picnic).get("group_picture"), chat.getStringExtra("group_pic"));
        // The creator extra is Bea, who made the circle, not the logged-in Dan.
        assertEquals(bea, chat.getStringExtra("creater_id"));
        // The Firebase node is passed by its push key so the chat can find the messages written
        // above.
        assertEquals(groupRef.getKey(), chat.getStringExtra("group_fb_id"));
        GroupFB tokens = (GroupFB) chat.getSerializableExtra("tokens");
        assertEquals(picnic, tokens.getGroup_id());
        // The tokens extra keeps the member order written to Firebase, so index 1 is Dan with
        // device "dev-dan".
        assertEquals("dev-dan", tokens.getMembers().get(1).getDevice_id());

        // Wipes the whole Firebase database, so the second launch cannot read the group or the
        // message from it.
        root.setValue(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DashBoardActivity offline = launch(DashBoardActivity.class, null).get();
        // The same single row is still expected, so it has to come from what the first launch kept
        // on the device.
        waitForRows(offline, "Picnic | Bea Smith: | See you there\n");
    }
}
