/*
 * Robolectric tests of the circle chat screen against the app's web service and the Firebase
 * database. seed creates a circle on the server with one member invited, accepts the invitation,
 * mirrors the circle and both users into Firebase, and stores the invited member's group list in
 * Realm. openChat logs a user in and launches the chat with the extras it reads. seed must run
 * before openChat, since it sets groupId, groupFbId and groupFB. One test sends text and checks
 * the receiving row and the push delivery; the other checks how the input bar and the
 * cancelled-event bar swap.
 */
package com.melribex.Activities.CircleChat;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.AppTestCase;
import com.melribex.Database.DatabaseController;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

public class CircleChatActivityTest extends AppTestCase {

    private WebService api;
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private String groupId, groupFbId;
    private GroupFB groupFB;

    /**
     * Each multipart text field is sent as a text/plain body.
     */
    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** A creates the circle with B invited and B accepts, on the server and in Firebase as the app does; B's groups_list goes to Realm. */
    private void seed(String idA, String idB, String devA, String devB) throws Exception {
        api = ServiceGenerator.createService(WebService.class);
        // The new circle's id is read from the response body; if the call fails, body() is null
        // and the test errors here.
        groupId = api.callAddNewCircleWithoutPic(part(idA), part("Picnic"), part("Park"), part("1"), part("2"),
                part("2030-01-01 10:00:00"), part("2030-01-01 12:00:00"), part("0"),
                Collections.singletonList(part(idB))).execute().body().getData().getGroup_id();
        // Runs before storeGroupList, so the list fetched for B is taken after B's answer.
        api.callAcceptDeclineApi(idB, groupId, "1").execute();
        storeGroupList(idB);
        groupFB = new GroupFB();
        groupFB.setGroup_id(groupId);
        groupFB.setGroup_name("Picnic");
        groupFB.setGroup_admin_id(idA);
        List<UsersFB> members = new ArrayList<>();
        members.add(member(idA, devA));
        members.add(member(idB, devB));
        groupFB.setMembers(members);
        DatabaseReference group = root.child("Circles").child("groups").push();
        group.setValue(groupFB);
        groupFbId = group.getKey();
        user(idA, "Ann Lee", devA);
        user(idB, "Bob Ray", devB);
        idle();
    }

    private void storeGroupList(String userId) throws Exception {
        // Only the first group in B's list is stored. copyToRealmOrUpdate replaces a record with
        // the same primary key, so a later call refreshes it after the event is cancelled.
        final GroupModel model = api.callGroupListApi(userId).execute().body().getData().getList().get(0);
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    private static UsersFB member(String id, String device) {
        UsersFB m = new UsersFB();
        m.setUser_id(id);
        m.setDevice_id(device);
        m.setGroup_status("1");
        m.setTotal_unread_msgs("0");
        return m;
    }

    private void user(String id, String name, String device) {
        SignUpFB u = new SignUpFB();
        u.setUser_id(id);
        u.setUser_name(name);
        // Profile pictures point at a file served by the test server.
        u.setUser_profile(server.url() + "files/default.png");
        u.setDevice_id(device);
        root.child("Circles").child("users").push().setValue(u);
    }

    private CircleChatActivity openChat(String userId, String first, String last) {
        logIn(userId, first, last);
        // The chat receives the ids, name, picture and the whole GroupFB as extras, with an empty
        // creater_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleChatActivity.class)
                .putExtra("group_id", groupId).putExtra("group_name", "Picnic")
                .putExtra("group_pic", server.url() + "files/default.png").putExtra("creater_id", "")
                .putExtra("group_fb_id", groupFbId).putExtra("tokens", groupFB);
        return launch(CircleChatActivity.class, intent).get();
    }

    @Test
    public void textFromAShowsInBsChatWithANameAndPushesToB() throws Exception {
        String idA = server.addUser("Ann", "Lee", "91", "9000000901", "devA901");
        String idB = server.addUser("Bob", "Ray", "91", "9000000902", "devB902");
        seed(idA, idB, "devA901", "devB902");
        CircleChatActivity chatB = openChat(idB, "Bob", "Ray");
        // B's chat is opened first, so it is already listening when A sends.
        CircleChatActivity chatA = openChat(idA, "Ann", "Lee");
        assertEquals("Picnic", ((TextView) chatB.findViewById(R.id.tv_title)).getText().toString());

        ((TextView) chatA.findViewById(R.id.edComment)).setText("Hello Bob");
        chatA.findViewById(R.id.ibtn_post_comment).performClick();
        final RecyclerView list = chatB.findViewById(R.id.recycler_chat);
        // Waits until a push to B's device containing the text has been recorded and B's list
        // shows exactly one row.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StandInServer.Delivery d : server.deliveries()) {
                    if (d.to.equals("devB902") && d.message.contains("Hello Bob")) return list.getChildCount() == 1;
                }
                return false;
            }
        });
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.in_message_view).getVisibility());
        assertEquals("Ann Lee: ", ((TextView) row.findViewById(R.id.tvSenderName)).getText().toString());
        assertEquals("Hello Bob", ((TextView) row.findViewById(R.id.tvInMessage)).getText().toString());
        // The incoming row shows the current time as formatted by Constants.getOnlyTimeCurrent.
        assertEquals(Constants.getOnlyTimeCurrent(), ((TextView) row.findViewById(R.id.tvInDate)).getText().toString());
        View own = ((RecyclerView) chatA.findViewById(R.id.recycler_chat)).getChildAt(0);
        assertEquals(View.VISIBLE, own.findViewById(R.id.out_message_view).getVisibility());
        // The sender's input field is cleared after sending.
        assertEquals("", ((TextView) chatA.findViewById(R.id.edComment)).getText().toString());
    }

    @Test
    public void cancelledEventBarReplacesInput() throws Exception {
        String idA = server.addUser("Ann", "Lee", "91", "9000000903", "devA903");
        String idB = server.addUser("Bob", "Ray", "91", "9000000904", "devB904");
        seed(idA, idB, "devA903", "devB904");
        // A circle that is not stored on this device opens with the input bar.
        DatabaseController.with(RuntimeEnvironment.getApplication()).deleteEvent(groupId);
        assertEquals(View.VISIBLE, openChat(idB, "Bob", "Ray").findViewById(R.id.chat_bottom_msg).getVisibility());
        storeGroupList(idB);
        CircleChatActivity chat = openChat(idB, "Bob", "Ray");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom_msg).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_bottom_cancel).getVisibility());

        // The "eventCanceledChat" local broadcast swaps the bars in an open chat without reopening
        // it.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("eventCanceledChat"));
        idle();
        assertEquals(View.GONE, chat.findViewById(R.id.chat_bottom_msg).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom_cancel).getVisibility());

        // The event is cancelled on the server and B's group list is refreshed, so a reopened chat
        // starts with the cancelled bar.
        api.callCancelEventApi(idA, groupId, "Rain").execute();
        storeGroupList(idB);
        chat = openChat(idB, "Bob", "Ray");
        assertEquals(View.GONE, chat.findViewById(R.id.chat_bottom_msg).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom_cancel).getVisibility());
    }
}
