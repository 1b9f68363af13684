/*
 * Checks that a creator can rename a circle from its chat screen. A circle is created on the test
 * server, and matching copies are placed in Realm and in Firebase group and user nodes. The chat
 * is then opened with the same extras the dashboard passes, and tapping the group image opens the
 * edit screen. After the name is changed and saved, the restarted chat title, the Realm row and
 * the Firebase group node must all read the new name.
 */
package com.melribex.Activities.EditGroup;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;
import com.melribex.Activities.CircleChat.CircleChatActivity;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.AppTestCase;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

public class EditGroupActivityTest extends AppTestCase {

    @Test
    public void creatorRenamesCircleAndChatHeaderShowsIt() throws Exception {
        String userId = server.addUser("Ann", "Lee", "91", "9000001201", "dev-1201");
        // A plain HttpURLConnection; setDoOutput turns the request into a POST. The body is sent
        // without URL encoding, so the values must not contain & or =.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "add_group").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("user_id=" + userId + "&group_name=Picnic").getBytes("UTF-8"));
        // Reading the input stream sends the request and waits for the reply; group_id is taken
        // from its data object.
        final String groupId = new JsonParser().parse(new InputStreamReader(post.getInputStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").get("group_id").getAsString();
        // The server's picture is copied into the Realm model, the Firebase node and the intent so
        // all three agree.
        String pic = server.group(groupId).get("group_picture");
        logIn(userId, "Ann", "Lee");

        final GroupModel model = new GroupModel();
        model.setGroup_id(groupId);
        model.setGroupName("Picnic");
        model.setGroupPicture(pic);
        model.setCreatedUserId(userId);
        model.setEvent_cancel_status("0");
        // Realm writes must run inside a transaction; outside one, copyToRealm throws.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(model);
            }
        });
        GroupFB groupFB = new GroupFB();
        groupFB.setGroup_id(groupId);
        groupFB.setGroup_name("Picnic");
        groupFB.setGroup_admin_id(userId);
        groupFB.setGroup_picture(pic);
        DatabaseReference root = FirebaseDatabase.getInstance().getReference().child("Circles");
        // The push key of this node is later passed as group_fb_id, which is how the edit reaches
        // this node.
        DatabaseReference groupNode = root.child("groups").push();
        groupNode.setValue(groupFB);
        SignUpFB user = new SignUpFB();
        user.setUser_id(userId);
        user.setUser_name("Ann Lee");
        root.child("users").push().setValue(user);
        // Lets the queued Firebase writes finish before the screens start reading.
        idle();

        // The extras mirror the ones the dashboard puts on the chat intent.
        ActivityController<CircleChatActivity> chat = launch(CircleChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleChatActivity.class).putExtra("group_id", groupId)
                        .putExtra("group_name", "Picnic").putExtra("group_pic", pic).putExtra("creater_id", userId)
                        .putExtra("group_fb_id", groupNode.getKey()).putExtra("tokens", groupFB));
        chat.get().findViewById(R.id.iv_group_user).performClick();
        // nextStarted takes the intent the tap started, and launch runs the edit screen with it.
        final EditGroupActivity edit = launch(EditGroupActivity.class, nextStarted(chat.get())).get();
        EditText name = edit.findViewById(R.id.ed_name);
        // The edit field must be prefilled with the current name.
        assertEquals("Picnic", name.getText().toString());
        name.setText("Beach day");
        edit.findViewById(R.id.tv_next).performClick();
        // Saving is asynchronous; the edit screen finishing marks that it is done.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });

        // Taking the chat through stop and restart makes it refresh its header on coming back, as
        // it would after the edit screen closes.
        chat.pause().stop().restart().start().resume();
        assertEquals("Beach day", ((TextView) chat.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Beach day", Realm.getDefaultInstance().where(GroupModel.class).equalTo("group_id", groupId).findFirst().getGroupName());
        // Reads the group node's name back from Firebase to confirm the rename reached it.
        assertEquals("Beach day", read(groupNode.child("group_name")).getValue(String.class));
    }
}
