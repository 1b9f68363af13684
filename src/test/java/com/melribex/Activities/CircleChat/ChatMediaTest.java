/*
 * Robolectric tests of the circle chat's media handling. Each test seeds a two-member circle in
 * the Firebase database and Realm, then launches the chat as one member and then the other. They
 * check that sent media reaches the database with each member's local copy path, that received
 * media is downloaded into external storage, and that missing files, out-of-order uploads, staging
 * conflicts and simultaneous downloads are handled. seedCircle must run first because it sets
 * groupFbId, which messages() reads. MediaStoreProvider answers media store queries in the gallery
 * test.
 */
package com.melribex.Activities.CircleChat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.melribex.Activities.CircleChat.Model.Message;
import com.melribex.Activities.CircleChat.Model.UsersSavePath;
import com.melribex.Activities.CustomGallery.CustomPhotoGalleryActivity;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.AppTestCase;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import io.realm.Realm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatMediaTest extends AppTestCase {

    /** The device's media store: rows inserted by the test, listed with the columns asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows kept in insertion order; the id appended to an inserted Uri is the row's 1-based
         * position, so the first insert returns the base Uri with /1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort are ignored and every row is returned; a column a row
            // lacks comes back null. A non-null projection is needed, because its length sizes
            // each row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * No MIME type, deletes or updates are provided: these return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    /**
     * Firebase push key of the seeded group; the chat's messages live under Circles/group_chat/
     * followed by this key.
     */
    private String groupFbId;

    /** Two members, A (creator) and B, of one circle, stored the way the app stores them. */
    private Intent seedCircle() {
        // Each member is written to the users list with an id, display name, profile URL and
        // device id.
        for (String[] u : new String[][]{{"ma-1", "Ann Lee", "devA"}, {"ma-2", "Bo Ray", "devB"}}) {
            SignUpFB user = new SignUpFB();
            user.setUser_id(u[0]);
            user.setUser_name(u[1]);
            user.setUser_profile("http://127.0.0.1:1/" + u[0] + ".png");
            user.setDevice_id(u[2]);
            root.child("Circles").child("users").push().setValue(user);
        }
        List<UsersFB> members = new ArrayList<>();
        for (String[] m : new String[][]{{"ma-1", "devA"}, {"ma-2", "devB"}}) {
            UsersFB member = new UsersFB();
            member.setUser_id(m[0]);
            member.setDevice_id(m[1]);
            member.setGroup_status("1");
            members.add(member);
        }
        GroupFB group = new GroupFB();
        group.setGroup_id("g-media");
        group.setGroup_name("Beach");
        group.setGroup_admin_id("ma-1");
        group.setGroup_picture("");
        group.setMembers(members);
        DatabaseReference groupRef = root.child("Circles").child("groups").push();
        groupRef.setValue(group);
        groupFbId = groupRef.getKey();
        // A local Realm record for the same circle, with event_cancel_status "0", as the device
        // stores it from the group list.
        final GroupModel model = new GroupModel();
        model.setGroup_id("g-media");
        model.setEvent_cancel_status("0");
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(model);
            }
        });
        // Lets the queued database writes and the Realm transaction settle before any chat is
        // opened.
        idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleChatActivity.class);
        intent.putExtra("group_id", "g-media");
        intent.putExtra("group_name", "Beach");
        intent.putExtra("group_pic", "");
        intent.putExtra("creater_id", "ma-1");
        intent.putExtra("group_fb_id", groupFbId);
        // The whole GroupFB goes in as the "tokens" extra, which compiles only because it is
        // Serializable or Parcelable.
        intent.putExtra("tokens", group);
        return intent;
    }

    private List<Message> messages() {
        List<Message> out = new ArrayList<>();
        // Reads the chat node once and maps each child to a Message in key order; push keys sort
        // by creation time, so index 0 is the oldest message.
        for (DataSnapshot child : read(root.child("Circles").child("group_chat").child(groupFbId)).getChildren()) {
            out.add(child.getValue(Message.class));
        }
        return out;
    }

    private static RecyclerView.ViewHolder firstCell(Activity chat) {
        // Null until the RecyclerView has laid out a holder for position 0, which is why the waits
        // below poll it.
        return ((RecyclerView) chat.findViewById(R.id.recycler_chat)).findViewHolderForAdapterPosition(0);
    }

    @Test
    public void imagePickedInGalleryIsSentAndDownloadedOnOtherMembersDevice() throws Exception {
        // A real file whose bytes are later compared with the second member's downloaded copy.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.jpg");
        byte[] bytes = "picture bytes".getBytes();
        Files.write(picture.toPath(), bytes);
        // Media store queries in this test reach MediaStoreProvider, whose single row gives the
        // picture's DATA path.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Intent chatIntent = seedCircle();

        logIn("ma-1", "Ann", "Lee");
        CircleChatActivity chatA = launch(CircleChatActivity.class, chatIntent).get();
        chatA.findViewById(R.id.ib_camera).performClick();
        idle();
        chatA.findViewById(R.id.gallery_img_btn).performClick();
        // The intent the chat started is run in a real gallery activity, whose result is delivered
        // back by hand, since Robolectric does not run started activities.
        Intent pick = nextStarted(chatA);
        CustomPhotoGalleryActivity gallery = launch(CustomPhotoGalleryActivity.class, pick).get();
        idle();
        ((RecyclerView) gallery.findViewById(R.id.recycler_gallery)).getChildAt(0).performClick();
        ((EditText) gallery.findViewById(R.id.ed_caption)).setText("At the beach");
        gallery.findViewById(R.id.ibtn_done).performClick();
        assertTrue(gallery.isFinishing());
        shadowOf(chatA).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The upload and database write are asynchronous; polling waits until exactly one message
        // exists.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages().size() == 1;
            }
        });
        Message sent = messages().get(0);
        assertEquals("image", sent.getType());
        assertEquals("At the beach", sent.getMessage());
        // The sender's own copy entry points at the original picked file.
        assertEquals(picture.getAbsolutePath(), sent.getMembersLocalData().get(0).getLocal_path());

        logIn("ma-2", "Bo", "Ray");
        // The same intent is reopened as the second member, who must download the image.
        final CircleChatActivity chatB = launch(CircleChatActivity.class, chatIntent).get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<UsersSavePath> copies = messages().get(0).getMembersLocalData();
                // Two entries mean the receiver's copy was added; the cell check waits for the
                // list to bind the message.
                return copies.size() == 2 && firstCell(chatB) != null;
            }
        });
        // The receiver's entry is expected at index 0, ahead of the sender's.
        UsersSavePath copyOfB = messages().get(0).getMembersLocalData().get(0);
        assertEquals("ma-2", copyOfB.getUser_id());
        File downloaded = new File(copyOfB.getLocal_path());
        // The download lands under external storage in Circles/Images, with bytes identical to the
        // original.
        assertTrue(downloaded.getPath().startsWith(Environment.getExternalStorageDirectory() + "/Circles/Images/"));
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
        View cell = firstCell(chatB).itemView;
        assertEquals(View.VISIBLE, cell.findViewById(R.id.in_message_view).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_in).getVisibility());
        assertEquals("At the beach", ((TextView) cell.findViewById(R.id.tvInMessage)).getText().toString());
        cell.findViewById(R.id.img_in).performClick();
        // Tapping the received image opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mediaWhoseFileIsGoneShowsNotAvailable() throws Exception {
        Intent chatIntent = seedCircle();
        UsersSavePath copyOfB = new UsersSavePath();
        copyOfB.setUser_id("ma-2");
        // This path is never created, so the receiver's recorded copy points at no file.
        copyOfB.setLocal_path(new File(Environment.getExternalStorageDirectory(), "Circles/Audios/AUD_1.wav").getPath());
        Message audio = new Message();
        audio.setSender_id("ma-1");
        audio.setMessage("");
        audio.setType("audio");
        audio.setStrDate("01 Jan 2024");
        audio.setStrTime("10:00 AM");
        // The sent media URL leads nowhere, so the chat must rely on the recorded local path.
        audio.setSent_media("http://127.0.0.1:1/gone");
        audio.setMembersLocalData(Arrays.asList(copyOfB));
        root.child("Circles").child("group_chat").child(groupFbId).push().setValue(audio);

        logIn("ma-2", "Bo", "Ray");
        final CircleChatActivity chatB = launch(CircleChatActivity.class, chatIntent).get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstCell(chatB) != null;
            }
        });
        // Playing the audio whose file is gone must show the not-available alert.
        firstCell(chatB).itemView.findViewById(R.id.in_play_audio).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Audio not available", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Writes content into a file in the app's files directory and returns it.
     */
    private static File file(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    @Test
    public void imagesAreAllSentWhenTheLastUploadEndsFirst() throws Exception {
        final File first = file("one.jpg", "one"), second = file("two.jpg", "two");
        // The first upload reads slowly: the second one and its write finish in the meantime
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.fromFile(first), new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                idle();
                try {
                    return new FileInputStream(first);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Intent chatIntent = seedCircle();
        logIn("ma-1", "Ann", "Lee");
        CircleChatActivity chat = launch(CircleChatActivity.class, chatIntent).get();
        // The result is fed in directly: two file Uris joined by "|" in the "data" extra, with an
        // empty caption in "txt".
        chat.onActivityResult(CircleChatActivity.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("data", Uri.fromFile(first) + "|" + Uri.fromFile(second)).putExtra("txt", ""));
        idle();
        // Both messages exist, and the one written second carries the first file's path, so each
        // message keeps its own file whatever the finishing order.
        assertEquals(2, messages().size());
        assertEquals(first.getPath(), messages().get(1).getMembersLocalData().get(0).getLocal_path());
    }

    @Test
    public void videoStagingSendsNeitherANullPathNorTheRecording() throws Exception {
        Intent chatIntent = seedCircle();
        logIn("ma-1", "Ann", "Lee");
        CircleChatActivity chat = launch(CircleChatActivity.class, chatIntent).get();
        // A picked video with no file path stages nothing, and text is still sent
        chat.onActivityResult(CircleChatActivity.REQUEST_TAKE_GALLERY_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud/video/1")));
        ((EditText) chat.findViewById(R.id.edComment)).setText("Hi");
        chat.findViewById(R.id.ibtn_post_comment).performClick();
        idle();
        // The only message is the text, so the failed video staged nothing.
        assertEquals("text", messages().get(0).getType());

        chat.onActivityResult(CircleChatActivity.REQUEST_TAKE_GALLERY_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("clip.mp4", "video"))));
        // A video with a real file is staged, and the footer shows it.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.footer).getVisibility());
        chat.findViewById(R.id.audio_img_btn).performClick();
        // The recorder is started with EXTRA_PATH; the test writes that file itself and then
        // reports success with null data.
        File recording = new File(nextStarted(chat).getStringExtra(AudioRecordActivity.EXTRA_PATH));
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), "voice".getBytes());
        chat.onActivityResult(CircleChatActivity.REQUEST_AUDIO_CODE, Activity.RESULT_OK, null);
        idle();
        chat.findViewById(R.id.ibtn_post_comment).performClick();
        idle();
        // Posting adds exactly one more message, of type audio, and not the staged video.
        assertEquals(2, messages().size());
        assertEquals("audio", messages().get(1).getType());
    }

    @Test
    public void mediaLoadedTogetherGetsFilesOfItsOwnAndAClosedChatStopsListening() throws Exception {
        Intent chatIntent = seedCircle();
        // Ten, so that several downloads start within the same millisecond
        for (int i = 0; i < 10; i++) {
            // Each picture is really uploaded to Firebase Storage, and its download URL goes into
            // a message that has no local copies yet.
            UploadTask upload = FirebaseStorage.getInstance().getReference().child("test/" + i).putFile(Uri.fromFile(file(i + ".jpg", "picture " + i)));
            idle();
            Message image = new Message();
            image.setSender_id("ma-1");
            image.setMessage("");
            image.setType("image");
            image.setLocal_path_media("");
            image.setSent_media(upload.getResult().getDownloadUrl().toString());
            root.child("Circles").child("group_chat").child(groupFbId).push().setValue(image);
        }

        logIn("ma-2", "Bo", "Ray");
        ActivityController<CircleChatActivity> chatB = launch(CircleChatActivity.class, chatIntent);
        // Waits until every message has a local-copy list, meaning each download finished.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Message message : messages()) {
                    if (message.getMembersLocalData() == null) return false;
                }
                return true;
            }
        });
        List<Message> received = messages();
        for (int i = 0; i < 10; i++) {
            UsersSavePath copyOfB = received.get(i).getMembersLocalData().get(0);
            assertEquals("ma-2", copyOfB.getUser_id());
            // Matching content per index shows that no two messages ended up sharing one file.
            assertEquals("picture " + i, new String(Files.readAllBytes(new File(copyOfB.getLocal_path()).toPath())));
        }

        RecyclerView list = chatB.get().findViewById(R.id.recycler_chat);
        // After the chat is destroyed, a new message is pushed; the list must stay at ten, so the
        // listener was removed.
        chatB.pause().stop().destroy();
        root.child("Circles").child("group_chat").child(groupFbId).push().setValue(received.get(0));
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
