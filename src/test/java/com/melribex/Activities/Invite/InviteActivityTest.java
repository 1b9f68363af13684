/*
 * Checks that the invite screen lists only users not already in the circle and sends invitations
 * for the final selection. Five users exist, and the circle already holds its creator plus one
 * invited member; the Firebase group node starts with the creator alone. Tapping Dina twice
 * deselects her, so only Carl and Emma are invited. The toast, the server's member order and the
 * Firebase member list are then checked.
 */
package com.melribex.Activities.Invite;

import android.content.Intent;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.AppTestCase;
import com.melribex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InviteActivityTest extends AppTestCase {

    /**
     * Searches inviteList for the user's position by id; an unknown id runs past the end and
     * throws IndexOutOfBoundsException.
     */
    private static void tap(InviteActivity activity, String userId) {
        int position = 0;
        while (!activity.inviteList.get(position).getUserId().equals(userId)) {
            position++;
        }
        // Scrolling and idling make sure the row is bound before its holder is looked up, since an
        // unbound position returns null.
        activity.recyclerView.scrollToPosition(position);
        idle();
        // The select icon toggles, and the idle afterwards lets the change settle before the next
        // tap.
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select).performClick();
        idle();
    }

    @Test
    public void invitesTwoOfThreeListedUsers() throws Exception {
        String creator = server.addUser("Ann", "Lee", "91", "9000000801", "dev-a");
        String member = server.addUser("Bob", "Ray", "91", "9000000802", "dev-b");
        String carl = server.addUser("Carl", "Poe", "91", "9000000803", "dev-c");
        String dina = server.addUser("Dina", "Fox", "91", "9000000804", "dev-d");
        String emma = server.addUser("Emma", "Kim", "91", "9000000805", "dev-e");
        // The circle is created with one member already invited, so the list must leave out both
        // that member and the creator.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "add_group")
                .post(new FormBody.Builder().add("user_id", creator).add("group_name", "Picnic")
                        .add("invite_users_IDs[]", member).build()).build()).execute().body().string();
        String groupId = new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("group_id").getAsString();
        UsersFB owner = new UsersFB();
        owner.setUser_id(creator);
        owner.setGroup_status("1");
        GroupFB group = new GroupFB();
        group.setGroup_id(groupId);
        // The Firebase node starts with the creator alone, marked "1".
        group.setMembers(new ArrayList<>(Collections.singletonList(owner)));
        DatabaseReference groups = FirebaseDatabase.getInstance().getReference().child("Circles").child("groups");
        groups.push().setValue(group);
        idle();
        logIn(creator, "Ann", "Lee");

        final InviteActivity activity = launch(InviteActivity.class, new Intent().putExtra("group_id", groupId)).get();
        // The adapter being set marks that the list has loaded.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.recyclerView.getAdapter() != null;
            }
        });
        List<String> listed = new ArrayList<>();
        for (com.melribex.Activities.Invite.Model.User user : activity.inviteList) {
            listed.add(user.getUserId());
        }
        // The other three users must all be offered, and neither the creator nor the existing
        // member.
        assertTrue(listed.containsAll(Arrays.asList(carl, dina, emma)));
        assertFalse(listed.contains(creator) || listed.contains(member));

        tap(activity, carl);
        tap(activity, dina);
        // A second tap on Dina deselects her, leaving Carl and Emma selected.
        tap(activity, dina);
        tap(activity, emma);
        activity.findViewById(R.id.iv_next).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        // The screen finishing and this toast mark a successful send.
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
        Map<String, String> members = server.members(groupId);
        // The server must keep existing members first and add the invitees in tap order.
        assertEquals(Arrays.asList(creator, member, carl, emma), new ArrayList<>(members.keySet()));
        List<String> stored = new ArrayList<>();
        // Reads the first child under groups, the only node written, and collects its member ids.
        for (UsersFB user : read(groups).getChildren().iterator().next().getValue(GroupFB.class).getMembers()) {
            stored.add(user.getUser_id());
        }
        // In Firebase the new invitees must come before the creator.
        assertEquals(Arrays.asList(carl, emma, creator), stored);
    }
}
