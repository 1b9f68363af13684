/*
 * A group chat screen for one circle. It shows the circle's header from intent extras and listens
 * to the circle's entries under Circles/group_chat in Firebase Realtime Database. Each entry gets
 * its sender's name and picture from Circles/users, and its media is downloaded for local use
 * unless this user already has a copy. Outgoing text, images, video, audio and location go through
 * one of several senders: each uploads any media to Firebase Storage, pushes a Message, then
 * notifies the other members' devices from the serialized GroupFB "tokens" extra. Fields such as
 * imagesPathList, filePath_video, tempUri and filePath_audio hold the pending attachment between
 * the pickers and the senders. onCreate must run first, because it binds the views and creates the
 * Firebase references every other method uses.
 */
package com.melribex.Activities.CircleChat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.melribex.Activities.CircleChat.Model.Message;
import com.melribex.Activities.CircleChat.Model.UsersSavePath;
import com.melribex.Activities.CustomCamera.CustomCameraActivity;
import com.melribex.Activities.CustomGallery.CustomPhotoGalleryActivity;
import com.melribex.Activities.EditGroup.EditGroupActivity;
import com.melribex.Activities.EventDetails.EventDetailsActivity;
import com.melribex.Activities.NewCircle.LocationActivity;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Adapters.MessageAdapter;
import com.melribex.Database.DatabaseController;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.Notification.NotificationUtils;
import com.melribex.R;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.DrawableClickListener;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class CircleChatActivity extends AppCompatActivity {

    /**
     * Extra key for the largest number of images the gallery picker may return; onViewClicked
     * passes 5.
     */
    public static final String INTENT_EXTRA_LIMIT = "limit";
    /**
     * Request code for the custom gallery; onActivityResult reads its pipe-separated "data" URIs
     * and its "txt" caption under this code.
     */
    public static final int REQUEST_CODE = 2000;
    /**
     * Request code for the system video chooser; its result only stages a video, it does not send
     * it.
     */
    public static final int REQUEST_TAKE_GALLERY_VIDEO = 109;

    /**
     * onActivityResult treats a result with this code as a finished recording at filePath_audio
     * and uploads it at once.
     */
    public static final int REQUEST_AUDIO_CODE=199;


    @BindView(R.id.ib_camera)
    ImageButton ibCamera;
    @BindView(R.id.edComment)
    EditText edComment;
    @BindView(R.id.ibtn_post_comment)
    ImageButton ibtnPostComment;
    @BindView(R.id.recycler_chat)
    RecyclerView recyclerChat;
    @BindView(R.id.iv_logo)
    ImageButton ivLogo;
    @BindView(R.id.iv_group_user)
    CircleImageView ivGroupUser;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in onCreate, so it is set by the time onStart reads it.
     */
    private FirebaseAuth mAuth;
    /**
     * Filled from the default display in onCreate.
     */
    DisplayMetrics displayMetrics;

    /**
     * Created in setupRecycler around messageArray; the chat listener feeds it through addNewMsg
     * and refreshes it after downloads.
     */
    MessageAdapter adapter;
    /**
     * filePath_audio is the target path of the recording in progress. It is set when recording
     * starts, read by uploadAudio for this user's local copy, and reset to "" only after a
     * successful database write.
     */
    String select_photo = "", filePath_audio = "";
    /**
     * A non-empty value means a video is staged, and sendMessage then routes to uploadVideo. It is
     * set together with tempUri, which holds the Uri that is actually uploaded.
     */
    String filePath_video = "";

    /**
     * Rebuilt after every successful write and then passed to NotificationUtils.sendMessage as the
     * list of recipient device ids.
     */
    JSONArray idJsonArray;

    @BindView(R.id.txt_no_msg)
    TextView txtNoMsg;
    /**
     * group_id is the id passed in the "group_id" extra and used for notifications and the local
     * database. creater_id is compared with user_id to decide whether a tap on the group picture
     * opens the editor.
     */
    String group_id = "", creater_id = "";
    /**
     * Key of this circle's node under Circles/group_chat; every read and write of chat entries
     * uses it.
     */
    String group_fb_id;
    /**
     * This user's id from SharedPreferences, "" when none is stored; it is the sender id of every
     * outgoing Message.
     */
    String user_id = "";

    @BindView(R.id.txt_new_msg)
    TextView txtNewMsg;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.footer)
    TextView footer;
    /**
     * Both are set in onCreate. mDatabaseReference is the database root that every path below is
     * built from.
     */
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;

    @BindView(R.id.add_content_frame)
    FrameLayout addContentFrame;
    @BindView(R.id.gallery_img_btn)
    ImageView galleryImgBtn;
    @BindView(R.id.camera_img_btn)
    ImageView cameraImgBtn;
    @BindView(R.id.video_img_btn)
    ImageView videoImgBtn;
    @BindView(R.id.audio_img_btn)
    ImageView audioImgBtn;
    @BindView(R.id.shareLocation)
    ImageView shareLocation;
    /**
     * Content URIs from the gallery result. A non-empty list means images are pending, and
     * sendMessage gives them priority over a video or plain text.
     */
    List<Uri> imagesPathList = new ArrayList<>();
    /**
     * Storage root; uploads go under CirclesMedia/images, CirclesMedia/videos or
     * CirclesMedia/audios with a random UUID as the name.
     */
    FirebaseStorage storage;
    StorageReference storageReference;
    /**
     * Backing list handed to the adapter; this class reads only its size.
     */
    private ArrayList<Message> messageArray;
    /**
     * Request code for LocationActivity; a result brings back "address", "lat" and "long" extras.
     */
    public static final int REQUEST_SHARE_LOCATION = 101;
    // The chat listener and the users listeners attached for its entries; onDestroy removes them.
    ChildEventListener chatListener;
    /**
     * Receives one entry for every chat entry that arrives, so it grows with the number of
     * messages in the circle.
     */
    List<ChildEventListener> usersListeners = new ArrayList<>();


    /**
     * With no signed-in user, signs in anonymously. The outcome is only logged, and nothing in
     * this class waits for it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAuth.getCurrentUser() == null && mAuth != null) {
            mAuth.signInAnonymously()
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.d("sdsd", "signInAnonymously:success");
                                mAuth.getCurrentUser();
                            } else {
                                Log.w("sds", "signInAnonymously:failure", task.getException());

                            }

                        }
                    });
        }
    }

    // Hides the keyboard when a touch ends outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only an EditText that holds focus counts, and webkit views are excluded, so other
        // focused views keep their keyboard behavior.
        View v = getCurrentFocus();
        if (v != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the coordinates of the view's parent, so it can be
            // compared with getLeft/getRight/getTop/getBottom. Example: a view at screen x 100
            // with left 20 and width 200 has right 220; a touch at raw x 350 gives x = 350 + 20 -
            // 100 = 270, which is outside, so the keyboard is hidden.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * One handler for every button of the screen. Each attachment choice first hides the
     * attachment panel that ib_camera opened.
     */
    @OnClick({R.id.gallery_img_btn, R.id.camera_img_btn, R.id.video_img_btn, R.id.audio_img_btn, R.id.ib_camera, R.id.ibtn_post_comment, R.id.iv_group_user, R.id.iv_logo, R.id.tv_title, R.id.shareLocation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gallery_img_btn:
                addContentFrame.setVisibility(View.GONE);
                Intent galleryIntent = new Intent(CircleChatActivity.this, CustomPhotoGalleryActivity.class);
                // Results come back under REQUEST_CODE with at most this many images.
                galleryIntent.putExtra(INTENT_EXTRA_LIMIT, 5);
                startActivityForResult(galleryIntent, REQUEST_CODE);
                break;
            case R.id.camera_img_btn:
                addContentFrame.setVisibility(View.GONE);
                // Started without a result. onResume picks up the capture through
                // Constants.mFromCameraYes and the "Cam_value" preference.
                Intent cameraIntent = new Intent(this, CustomCameraActivity.class);
                startActivity(cameraIntent);
                break;
            case R.id.video_img_btn:
                addContentFrame.setVisibility(View.GONE);
                // Picks from external video storage through a chooser; the result comes back under
                // REQUEST_TAKE_GALLERY_VIDEO.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

                intent.setType("video/*");
                intent.putExtra("return-data", true);


                startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
                break;
            case R.id.audio_img_btn:

                // Unstages any staged video with its URI, so the recording's URI, which takes its
                // place, cannot be sent as the video.
                tempUri=null;
                filePath_video = "";
                footer.setVisibility(View.GONE);

                addContentFrame.setVisibility(View.GONE);

                // Recordings go to CIRCLE_FOLDER/Audios on external storage. mkdir makes only the
                // last directory level, not any missing parents.
                File myDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.CIRCLE_FOLDER + "/Audios");
                if (!myDirectory.exists()) {
                    myDirectory.mkdir();
                }
                String savePath = myDirectory.getAbsolutePath();
                // The name comes from the current time in milliseconds, giving a path like
                // ".../Audios/AUD_<millis>.wav".
                String audioName = "AUD_" + System.currentTimeMillis() + ".wav";
                filePath_audio = savePath + "/" + audioName;
                // Receives the target path and this activity; REQUEST_AUDIO_CODE is the code
                // onActivityResult uses for the result.
                ChatMedia.recordAudio(filePath_audio, this);

                break;
            case R.id.ib_camera:
                // Only shows the attachment panel; the gallery, camera, video, audio and location
                // buttons inside it hide it again.
                addContentFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.ibtn_post_comment:
                // Text or any staged images or video are sent; with nothing typed or staged,
                // sendMessage does nothing.
                addContentFrame.setVisibility(View.GONE);
                sendMessage();

                break;
            case R.id.iv_group_user:
                // Case-insensitive match. The creator gets the editor with the launch extras
                // copied through, and everyone else gets the group picture full screen.
                if (user_id.equalsIgnoreCase(creater_id)) {

                    Intent editIntent = new Intent(this, EditGroupActivity.class);
                    editIntent.putExtra("group_name", getIntent().getStringExtra("group_name"));
                    editIntent.putExtra("group_pic", getIntent().getStringExtra("group_pic"));
                    editIntent.putExtra("group_id", getIntent().getStringExtra("group_id"));
                    editIntent.putExtra("creater_id", getIntent().getStringExtra("creater_id"));
                    startActivity(editIntent);

                } else {

                    Constants.showFullImage(getIntent().getStringExtra("group_pic"), this);

                }
                break;
            case R.id.shareLocation:
                addContentFrame.setVisibility(View.GONE);

                // Checks connectivity before the location picker opens, so a missing connection
                // shows a toast and nothing starts.
                if (ConnectivityReceiver.isConnected()) {
                    Intent intentLocation = new Intent(this, LocationActivity.class);
                    intentLocation.putExtra(Constants.FROM, Constants.TAG_CIRCLE_CHAT);
                    startActivityForResult(intentLocation, REQUEST_SHARE_LOCATION);
                } else {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Closes the screen, the same as onBackPressed.
            case R.id.iv_logo:
                finish();
                break;
            case R.id.tv_title:
                // creater_id is prefixed with "" so a null value travels as the text "null" rather
                // than a missing extra.
                Intent detailsIntent = new Intent(this, EventDetailsActivity.class);
                detailsIntent.putExtra("group_id", getIntent().getStringExtra("group_id"));
                detailsIntent.putExtra("creater_id", "" + creater_id);
                startActivity(detailsIntent);

                break;
        }
    }


    /**
     * Counts "showNewMsgSameChat" broadcasts while the list is scrolled away from adapter position
     * 0, which the reversed layout puts at the bottom.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            count = count + 1;
            // Example: three broadcasts while position 5 is the first fully visible item show "3".
            // A result of 0 or -1 (no item fully visible) hides the badge and resets the count.
            int positionView = ((LinearLayoutManager) recyclerChat.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            Log.e("total-------", "" + messageArray.size());
            Log.e("scrollPosition-------", "" + positionView);
            if (positionView > 0) {
                txtNewMsg.setVisibility(View.VISIBLE);
                txtNewMsg.setText("" + count);
            } else {
                txtNewMsg.setVisibility(View.GONE);
                txtNewMsg.setText("");
                count = 0;
            }
        }
    };

    /**
     * On "eventCanceledChat" it swaps the input bar for the cancelled bar, the same swap onCreate
     * makes from the local database.
     */
    BroadcastReceiver event_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            chatBottomCancel.setVisibility(View.VISIBLE);
            chatBottomMsg.setVisibility(View.GONE);
        }
    };

    /**
     * Number of new-message broadcasts not yet seen; the receiver and the scroll listener reset it
     * to 0 once position 0 is fully visible.
     */
    private int count = 0;

    /**
     * Binds the views, registers the broadcast receivers, reads the extras, fills the header,
     * builds the list, then attaches the chat listener. The order matters: the adapter must exist
     * before the listener can call addNewMsg.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_chat);
        // Must come before any bound field is touched; every @BindView field is null until this
        // runs.
        ButterKnife.bind(this);
        edComment.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        messageArray = new ArrayList<>();
        // Cleared so onResume applies a header change only after the flag is set again.
        Constants.mRefresh_Event = false;
        // Both receivers use LocalBroadcastManager, so only broadcasts from this app reach them;
        // onDestroy unregisters them.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("showNewMsgSameChat"));
        LocalBroadcastManager.getInstance(this).registerReceiver(event_receiver, new IntentFilter("eventCanceledChat"));
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
        mAuth = FirebaseAuth.getInstance();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The creator check and the sender id depend on this value; with no stored id it is "",
        // which matches no member.
        user_id = SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, "");
        // The extras are read without null checks. group_fb_id in particular is used as a database
        // path segment in every read and write.
        group_id = getIntent().getStringExtra("group_id");
        creater_id = getIntent().getStringExtra("creater_id");
        group_fb_id = getIntent().getStringExtra("group_fb_id");
        Constants.group_id = group_id;

        // A value starting with "http" loads as a URL, anything else as a local file path. Both
        // fall back to logo_gr on error, and a missing "group_pic" extra throws here.
        if (getIntent().getStringExtra("group_pic").startsWith("http")) {
            Picasso.with(this).load(getIntent().getStringExtra("group_pic")).error(R.drawable.logo_gr).fit().into(ivGroupUser);
        } else {
            Picasso.with(this).load(new File(getIntent().getStringExtra("group_pic"))).error(R.drawable.logo_gr).fit().into(ivGroupUser);
        }

        tvTitle.setText(getIntent().getStringExtra("group_name"));

        // Creates the adapter before any chat entry can arrive.
        setupRecycler();

        // onChildAdded runs once for every entry already stored and again for each new one. The
        // returned listener is kept so onDestroy can detach it.
        chatListener = mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot dataSnapshot, String previousChildName) {
                // Mapped to a Message; a snapshot that does not map yields null, and the media
                // steps below are then skipped.
                final Message message = dataSnapshot.getValue(Message.class);


                // A fresh users listener is attached for every chat entry, and each is removed only
                // in onDestroy. Each one walks every user and copies the matching sender's picture
                // and name onto the message before handing it to the adapter. If no user's id
                // matches the sender_id, the message never reaches the adapter.
                usersListeners.add(mDatabaseReference.child("Circles").child("users").addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                        SignUpFB signUpFB = dataSnapshot.getValue(SignUpFB.class);

                        if (signUpFB != null && message != null && signUpFB.getUser_id().equalsIgnoreCase(message.getSender_id())) {

                            message.setSend_img_url(signUpFB.getUser_profile());
                            message.setSender_name(signUpFB.getUser_name());
                            adapter.addNewMsg(message);

                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }));


                // Downloads only apply to entries that carry a sent_media URL; plain text entries
                // stop here.
                if (message != null) {

                    if (message.getSent_media() != null) {

                        // Reuse this user's local copy if one was already recorded
                        boolean isPresent_status = false;

                        // membersLocalData lists members who already hold a local copy. If this
                        // user appears in it, their stored path is used and the download is
                        // skipped; with more than one match the last one wins.
                        if (message.getMembersLocalData() != null) {
                            for (int i = 0; i < message.getMembersLocalData().size(); i++) {

                                if (message.getMembersLocalData().get(i).getUser_id().equalsIgnoreCase(user_id)) {
                                    message.setLocal_path_media(message.getMembersLocalData().get(i).getLocal_path());
                                    isPresent_status = true;
                                }
                            }
                        }


                        if (!isPresent_status) {
                            try {


                                File myDirectory = null;
                                String fileName = "";
                                // Type names are compared case-insensitively. A null type throws
                                // inside the try and is caught below, so the entry is neither
                                // downloaded nor saved.
                                if (message.getType().equalsIgnoreCase("image")) {
                                    myDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.CIRCLE_FOLDER + "/Images/");


                                    // The file name is built from the entry's key, so entries
                                    // downloaded in the same millisecond get files of their own.
                                    fileName = "IMG_" + dataSnapshot.getKey() + ".jpg";
                                } else if (message.getType().equalsIgnoreCase("video")) {
                                    myDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.CIRCLE_FOLDER + "/Videos/");
                                    fileName = "VID_" + dataSnapshot.getKey() + ".mp4";

                                } else if (message.getType().equalsIgnoreCase("audio")) {
                                    myDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.CIRCLE_FOLDER + "/Audios/");
                                    fileName = "AUD_" + dataSnapshot.getKey() + ".wav";

                                }

                                // Any other type stops here with no download. Location entries,
                                // for example, carry a map URL in sent_media, but their type is
                                // "location". The users listener has already been attached by this
                                // point.
                                if (myDirectory == null) {
                                    return;
                                }

                                if (!myDirectory.exists()) {
                                    myDirectory.mkdir();
                                }
                                String savePath = myDirectory.getAbsolutePath();
                                // Same directory and name the download writes to, so this path
                                // names the finished file.
                                final File mypath = new File(myDirectory, fileName);
                                // Runs in the background; the listener below gets the completion.
                                AndroidNetworking.download(message.getSent_media(), savePath, fileName)
                                        .build()
                                        .startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {

                                                // Sets the path on the same Message instance the
                                                // users listener hands to addNewMsg, so the
                                                // notifyDataSetChanged below redraws with this path
                                                // if that listener has already run.
                                                message.setLocal_path_media(mypath.getAbsolutePath());

                                                Log.e("Uri_PATH", "....onDownloadComplete.-" + mypath.getAbsolutePath());

                                                Log.e("key mesgae","...."+dataSnapshot.getKey());


                                                // This user's entry goes first in the list that is
                                                // written back.
                                                List<UsersSavePath> savePathList = new ArrayList<>();
                                                UsersSavePath usersSavePath = new UsersSavePath();
                                                usersSavePath.setUser_id(user_id);
                                                usersSavePath.setLocal_path(mypath.getAbsolutePath());
                                                savePathList.add(usersSavePath);
                                                // With no list yet, the one-element list becomes
                                                // membersLocalData, the same shape as the list
                                                // written in the else branch.
                                                if (message.getMembersLocalData() == null) {
                                                    mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).child(dataSnapshot.getKey()).child("membersLocalData").setValue(savePathList).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                Log.e("created null", "Success");
                                                            } else {
                                                                Log.e("created", "failed ");
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // Example: stored entries [A] plus this user B are
                                                    // written as [B, A]. setValue replaces the whole
                                                    // membersLocalData node with this list.
                                                    savePathList.addAll(message.getMembersLocalData());
                                                    mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).child(dataSnapshot.getKey()).child("membersLocalData").setValue(savePathList).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                Log.e("created not null", "Success");
                                                            } else {
                                                                Log.e("created", "failed ");
                                                            }
                                                        }
                                                    });
                                                }
                                                // Refreshes the list even when the write-back is
                                                // still pending or fails.
                                                adapter.notifyDataSetChanged();
                                            }

                                            // No action on a failed download; the entry keeps the
                                            // local path it arrived with.
                                            @Override
                                            public void onError(ANError error) {

                                            }
                                        });


                            } catch (Exception ex) {
                                // Only the stack trace is printed; the entry stays without a
                                // download.
                                ex.printStackTrace();
                            }
                        }
                    }
                }


            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The right drawable of the footer unstages everything, images, video and its Uri, so the
        // next post sends plain text only.
        footer.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(footer) {
            @Override
            public boolean onDrawableClick() {
                footer.setVisibility(View.GONE);
                footer.setText("");
                imagesPathList.clear();
                filePath_video = "";
                tempUri=null;
                return true;
            }

        });

        // A stored status of "1" for this group shows the same bar the "eventCanceledChat"
        // broadcast shows; any other value shows the input bar.
        if (DatabaseController.with(this).eventCancelStatus(group_id).equalsIgnoreCase("1")) {
            chatBottomCancel.setVisibility(View.VISIBLE);
            chatBottomMsg.setVisibility(View.GONE);
        } else {
            chatBottomCancel.setVisibility(View.GONE);
            chatBottomMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the id published in onCreate, and the receivers and database listeners are
        // removed, so nothing fires after the activity is gone.
        Constants.group_id = "0";
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(event_receiver);
        mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).removeEventListener(chatListener);
        // One removal per entry in usersListeners, so the number of removals equals the number of
        // chat entries received.
        for (ChildEventListener usersListener : usersListeners) {
            mDatabaseReference.child("Circles").child("users").removeEventListener(usersListener);
        }
        super.onDestroy();
    }

    /**
     * Bound by ButterKnife like the fields above; where they are declared in the class does not
     * matter.
     */
    @BindView(R.id.chat_bottom_cancel)
    FrameLayout chatBottomCancel;
    @BindView(R.id.chat_bottom_msg)
    FrameLayout chatBottomMsg;

    /**
     * Applies a pending header change, then sends a capture from the camera screen if one is
     * flagged.
     */
    @Override
    protected void onResume() {

        // The edited picture and name come from the "group_pic_change" and "group_name_change"
        // preferences; the flag is cleared so they are applied once.
        if (Constants.mRefresh_Event) {
            Picasso.with(this).load(SharedPreferenceUtils.getInstance(this).getValue("group_pic_change", "")).fit().into(ivGroupUser);
            tvTitle.setText(SharedPreferenceUtils.getInstance(this).getValue("group_name_change", ""));
            Constants.mRefresh_Event = false;
        }

        // Carries the current draft text, so a camera capture goes out with whatever was typed as
        // its caption.
        final Message message = new Message();
        message.setSender_id(user_id);
        message.setMessage("" + edComment.getText().toString());
        message.setSend_img_url(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_PROFILE_PIC, ""));
        message.setSender_name(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_LAST_NAME, ""));
        message.setStrDate(Constants.getOnlyDateCurrent());
        message.setLocal_path_media("");
        message.setStrTime(Constants.getOnlyTimeCurrent());

        // A path ending in ".mp4" or ".3gp" is sent as a video and anything else as an image.
        // Example: ".../clip.3gp" goes to uploadVideo, ".../photo.jpg" to uploadImageFromCamera.
        if (Constants.mFromCameraYes) {
            Constants.mRefresh = true;
            if (SharedPreferenceUtils.getInstance(this).getValue("Cam_value", "").endsWith(".mp4")) {
                filePath_video = SharedPreferenceUtils.getInstance(this).getValue("Cam_value", "");
                // uploadVideo uploads tempUri but only after checking filePath_video, so both are
                // set from the same path.
                tempUri=Uri.fromFile(new File(filePath_video));
                uploadVideo(message);
            } else if (SharedPreferenceUtils.getInstance(this).getValue("Cam_value", "").endsWith(".3gp")) {
                filePath_video = SharedPreferenceUtils.getInstance(this).getValue("Cam_value", "");
                tempUri=Uri.fromFile(new File(filePath_video));
                uploadVideo(message);
            } else {
                uploadImageFromCamera(message, Uri.fromFile(new File(SharedPreferenceUtils.getInstance(this).getValue("Cam_value", ""))), SharedPreferenceUtils.getInstance(this).getValue("Cam_value", ""));
            }
            // Cleared after the send starts, so coming back to the screen again does not send the
            // capture twice.
            Constants.mFromCameraYes = false;
        }
        // Called last, after the camera upload has started.
        super.onResume();
    }

    /**
     * Sets up the chat list, its scroll position and the touch and scroll hooks for the attachment
     * panel and the new-message badge.
     */
    @SuppressLint("ClickableViewAccessibility")
    void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout puts adapter position 0 at the bottom; the badge logic treats that
        // position as the newest.
        linearLayoutManager.setReverseLayout(true);
        recyclerChat.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this, messageArray, recyclerChat);
        recyclerChat.setAdapter(adapter);
        // At this point messageArray is still empty, so both calls target position 0.
        recyclerChat.scrollToPosition(messageArray.size());
        recyclerChat.smoothScrollToPosition(messageArray.size());
        // Hides the attachment panel on any touch; returning false lets the list still scroll.
        recyclerChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addContentFrame.setVisibility(View.GONE);
                return false;
            }
        });

        // Once scrolling settles with position 0 fully visible, the badge is hidden and the count
        // reset, matching the else branch of the receiver.
        recyclerChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int positionView = ((LinearLayoutManager) recyclerChat.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (positionView == 0) {
                    txtNewMsg.setVisibility(View.GONE);
                    txtNewMsg.setText("");
                    count = 0;
                    Log.e("positionView   ", "---------------" + positionView);
                }
            }
        });


    }

    /**
     * Routes each result code to its handler. Images and audio are sent at once, a video is only
     * staged, and a location is pushed as an entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Cancelled or failed results fall through and do nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                if (imageReturnedIntent != null) {
                    // A new result replaces any images staged before.
                    imagesPathList = new ArrayList<>();
                    String data = imageReturnedIntent.getStringExtra("data");
                    String comment = imageReturnedIntent.getStringExtra("txt");
                    String[] dataArray = data.split("\\|");
                    // The caption goes into the draft, where sendMessage takes it as the text of
                    // the first image.
                    edComment.setText(comment);
                    for (String uriString : dataArray) {
                        imagesPathList.add(Uri.parse(uriString));
                        Log.e("select_photo", "============" + imagesPathList.size());
                    }
                    footer.setVisibility(View.VISIBLE);
                    footer.setText(imagesPathList.size() + " images attached ");
                    // Sends at once, so the footer is shown only while the upload runs.
                    sendMessage();
                }
            } else if (requestCode == REQUEST_AUDIO_CODE) {


              // The Uri it returns is what uploadAudio uploads; a null result makes uploadAudio do
              // nothing.
              tempUri= ChatMedia.onSendAudioResult(filePath_audio);


                Constants.mRefresh = true;
                // Empty text, so the notification body becomes "Audio".
                final Message message = new Message();
                message.setSender_id(user_id);
                message.setMessage("");
                message.setSend_img_url(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_PROFILE_PIC, ""));
                message.setSender_name(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_LAST_NAME, ""));
                message.setStrDate(Constants.getOnlyDateCurrent());
                message.setStrTime(Constants.getOnlyTimeCurrent());
                message.setLocal_path_media("");
                // filePath_audio stays set until the write succeeds; uploadAudio also stores it as
                // this user's local path.
                uploadAudio(message);

            } else if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                // Picking a video only stages it in the footer. It is sent later by the post
                // button, because sendMessage checks filePath_video. A null path from ChatMedia
                // leaves no footer shown and nothing staged.
                tempUri = imageReturnedIntent.getData();
                filePath_video = ChatMedia.getPath(tempUri, this);
                if (filePath_video != null) {
                    footer.setVisibility(View.VISIBLE);
                    footer.setText(ChatMedia.getName(tempUri, this));
                    Log.e("select_video", "============" + filePath_video);
                } else {
                    filePath_video = "";
                }
            } else if (requestCode == REQUEST_SHARE_LOCATION) {
                if (imageReturnedIntent != null) {
                    // "address", "lat" and "long" come from LocationActivity; the coordinates are
                    // kept as strings.
                    String address = imageReturnedIntent.getStringExtra("address");
                    Log.e("adress  ---", "   " + address);
                    String latitude = imageReturnedIntent.getStringExtra("lat");
                    String longitude = imageReturnedIntent.getStringExtra("long");


                    // A 300x300 static map at zoom 14 centered on the point with one red marker
                    // labelled A. It goes into sent_media, and the "location" type keeps the chat
                    // listener from downloading it.
                    String mapImage = "http://maps.googleapis.com/maps/api/staticmap?center=" +
                            latitude + "," + longitude + "&zoom=14&markers=color:red|label:A|" + latitude + "," + longitude + "&size=300x300&sensor=false";

                    Constants.mRefresh = true;
                    final Message message = new Message();
                    message.setSender_id(user_id);
                    message.setMessage("");
                    message.setSend_img_url(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_PROFILE_PIC, ""));
                    message.setSender_name(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_LAST_NAME, ""));
                    message.setStrDate(Constants.getOnlyDateCurrent());
                    message.setStrTime(Constants.getOnlyTimeCurrent());
                    message.setLocation_address(address);
                    message.setLocation_lat(latitude);
                    message.setLocation_long(longitude);
                    message.setSent_media(mapImage);
                    message.setType("location");


                    // No Storage upload is needed; the map URL is already in the message.
                    uploadLocation(message);


                }
            }
        }

    }

    /**
     * Finishes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends what is pending in priority order: staged images, then a staged video, then plain
     * text. With an empty draft and nothing staged it does nothing.
     */
    void sendMessage() {
        if (edComment.getText().toString().length() > 0 || imagesPathList.size() > 0 || filePath_video.length() > 0) {

            Constants.mRefresh = true;
            final Message message = new Message();
            message.setSender_id(user_id);
            message.setMessage("" + edComment.getText().toString());
            message.setSend_img_url(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_PROFILE_PIC, ""));
            message.setSender_name(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_LAST_NAME, ""));
            message.setStrDate(Constants.getOnlyDateCurrent());
            message.setLocal_path_media("");
            message.setStrTime(Constants.getOnlyTimeCurrent());


            // One uploadImage call per index. The index tells uploadImage whether to show progress
            // (index 0) and whether to notify and clear (last index).
            if (imagesPathList.size() > 0) {
                // The first image carries the typed text, the rest are sent without it
                for (int j = 0; j < imagesPathList.size(); j++) {
                    // Index 0 gets its own Message so it keeps the caption, while the shared
                    // message below has its text set to "".
                    if (j == 0) {
                        final Message firstMessage = new Message();
                        firstMessage.setSender_id(user_id);
                        firstMessage.setMessage("" + edComment.getText().toString());
                        firstMessage.setSend_img_url(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_PROFILE_PIC, ""));
                        firstMessage.setSender_name(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_LAST_NAME, ""));
                        firstMessage.setStrDate(Constants.getOnlyDateCurrent());
                        firstMessage.setLocal_path_media("");
                        firstMessage.setStrTime(Constants.getOnlyTimeCurrent());
                        uploadImage(firstMessage, j);
                    } else {
                        // The same Message instance serves every index after 0; each success
                        // callback sets its own media URL on it just before pushing it.
                        message.setMessage("");
                        uploadImage(message, j);
                    }
                }
            } else if (filePath_video.length() > 0) {
                // uploadVideo clears the draft itself; the message already holds the text.
                uploadVideo(message);
            } else {
                message.setType("text");
                // The draft is cleared before the write completes; the text is already in message.
                edComment.setText("");
                // push() creates a new unique child key, so each message becomes its own entry and
                // reaches every listener's onChildAdded.
                mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).push().setValue(message)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Recipients are the members other than this user who have a
                                    // non-empty device id and group_status "1". Example: self, B
                                    // with device "x" and status "1", and C with device "" give
                                    // ["x"]. A missing "tokens" extra throws here.
                                    GroupFB groupFB = (GroupFB) getIntent().getSerializableExtra("tokens");

                                    idJsonArray = new JSONArray();
                                    for (int i = 0; i < groupFB.getMembers().size(); i++) {
                                        if (!user_id.equalsIgnoreCase(groupFB.getMembers().get(i).getUser_id()) && groupFB.getMembers().get(i).getDevice_id().length() > 0 && groupFB.getMembers().get(i).getGroup_status().equalsIgnoreCase("1")) {
                                            idJsonArray.put(groupFB.getMembers().get(i).getDevice_id());
                                        }
                                    }

                                    // The notification body is the typed text.
                                    NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), message.getMessage());
                                    select_photo = "";


                                    if (idJsonArray != null) {
                                        Log.e("created", "Success    " + idJsonArray.toString());
                                    }
                                } else {
                                    Log.e("created", "failed ");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Uploads the image at index pos of imagesPathList, then pushes it as an "image" entry. Only
     * the last index sends the notification and clears the staging.
     */
    private void uploadImage(final Message message, final int pos) {
        // Logs the first staged URI; the list must hold at least one entry or this throws.
        Log.e("imagesPathList", "" + String.valueOf(imagesPathList.get(0)));
        if (ConnectivityReceiver.isConnected()) {
            // Progress shows for index 0 and is dismissed on the last index's success or on any
            // failure.
            if (pos == 0) {
                Constants.showPorgess(this);
            }

            // Kept here: the list is cleared when the last index's write completes, which may come
            // before this upload finishes.
            final Uri imageUri = imagesPathList.get(pos);
            // A random UUID name keeps uploads from overwriting each other in Storage.
            StorageReference ref = storageReference.child("CirclesMedia").child("images/" + UUID.randomUUID().toString());
            ref.putFile(imageUri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // Compares against the list size at callback time to spot the last
                            // image, then clears the footer.
                            if (pos == imagesPathList.size() - 1) {
                                footer.setText("");
                                footer.setVisibility(View.GONE);
                                Constants.dismissProgress();
                            }
                            edComment.setText("");
                            List<UsersSavePath> savePathList = new ArrayList<>();
                            UsersSavePath usersSavePath = new UsersSavePath();
                            usersSavePath.setUser_id(user_id);
                            // The sender's own entry in membersLocalData points at the file the
                            // URI resolves to, so this device reuses that file instead of
                            // downloading it.
                            usersSavePath.setLocal_path(Constants.getRealPathFromURI(imageUri, CircleChatActivity.this));
                            savePathList.add(usersSavePath);
                            // Turned into a string with ""; the value is what other members
                            // download from.
                            message.setSent_media("" + taskSnapshot.getDownloadUrl());
                            message.setMembersLocalData(savePathList);
                            message.setType("image");
                            mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).push().setValue(message)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {

                                                // Only the last index notifies, so a batch of N
                                                // images sends one notification.
                                                if (pos == imagesPathList.size() - 1) {
                                                    GroupFB groupFB = (GroupFB) getIntent().getSerializableExtra("tokens");

                                                    idJsonArray = new JSONArray();
                                                    for (int i = 0; i < groupFB.getMembers().size(); i++) {
                                                        if (!user_id.equalsIgnoreCase(groupFB.getMembers().get(i).getUser_id()) && groupFB.getMembers().get(i).getDevice_id().length() > 0 && groupFB.getMembers().get(i).getGroup_status().equalsIgnoreCase("1")) {
                                                            idJsonArray.put(groupFB.getMembers().get(i).getDevice_id());
                                                        }
                                                    }

                                                    // The count shown comes from the index. Example:
                                                    // three images give pos 2, so imageCount is 3 and the
                                                    // label is "3 images". A single image gives the
                                                    // label "Image".
                                                    int imageCount = pos + 1;
                                                    String image_name = "Image";
                                                    if (imageCount > 1) {
                                                        image_name = imageCount + " images";
                                                    }
                                                    // For one image the caption, if any, is the body.
                                                    // With several images the last message has empty
                                                    // text, so the body is the count label.
                                                    if (message.getMessage().length() > 0) {
                                                        NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), message.getMessage());
                                                    } else {
                                                        NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), image_name);
                                                    }

                                                    // Clears the staging once the last index has been
                                                    // written.
                                                    imagesPathList.clear();
                                                }
                                                edComment.setText("");
                                                select_photo = "";


                                                if (idJsonArray != null) {
                                                    Log.e("created", "Success    " + idJsonArray.toString());
                                                }
                                            } else {
                                                Log.e("created", "failed ");
                                            }
                                        }
                                    });

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            Constants.dismissProgress();
                            Toast.makeText(CircleChatActivity.this, "Failed " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @SuppressWarnings("VisibleForTests")
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            double progRess = (taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                            // Each progress event only sets the dialog text to "Sending..." while
                            // the dialog exists.
                            if (Constants.pDialog != null) {
                                Constants.pDialog.setMessage("Sending...");
                            }
                        }
                    });
        } else {
            // Without a connection, each index shows its own toast and nothing is uploaded.
            Toast.makeText(CircleChatActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uri of the staged video or audio for upload. It is set by the video picker, the camera path
     * in onResume and the audio result, and cleared by unstaging or after a video is sent.
     */
    Uri tempUri;
    /**
     * Uploads the recording at tempUri and pushes an "audio" entry. With tempUri null nothing
     * happens, and no toast is shown.
     */
    private void uploadAudio(final Message message) {

        if (ConnectivityReceiver.isConnected()) {

           if(tempUri!=null) {

               Constants.showPorgess(CircleChatActivity.this);
               // Random name under CirclesMedia/audios.
               StorageReference ref = storageReference.child("CirclesMedia").child("audios/" + UUID.randomUUID().toString());
               ref.putFile(tempUri)
                       .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                           @Override
                           public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                               // Progress is dismissed as soon as the upload ends, before the
                               // database write.
                               Constants.dismissProgress();

                               message.setSent_media("" + taskSnapshot.getDownloadUrl());
                               message.setType("audio");
                               List<UsersSavePath> savePathList = new ArrayList<>();
                               UsersSavePath usersSavePath = new UsersSavePath();
                               usersSavePath.setUser_id(user_id);
                               // The sender's local copy is the recorded file, so this device does
                               // not download it again.
                               usersSavePath.setLocal_path(filePath_audio);
                               savePathList.add(usersSavePath);
                               message.setMembersLocalData(savePathList);
                               mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).push().setValue(message)
                                       .addOnCompleteListener(new OnCompleteListener<Void>() {
                                           @Override
                                           public void onComplete(@NonNull Task<Void> task) {
                                               if (task.isSuccessful()) {
                                                   GroupFB groupFB = (GroupFB) getIntent().getSerializableExtra("tokens");

                                                   idJsonArray = new JSONArray();
                                                   for (int i = 0; i < groupFB.getMembers().size(); i++) {
                                                       if (!user_id.equalsIgnoreCase(groupFB.getMembers().get(i).getUser_id()) && groupFB.getMembers().get(i).getDevice_id().length() > 0 && groupFB.getMembers().get(i).getGroup_status().equalsIgnoreCase("1")) {
                                                           idJsonArray.put(groupFB.getMembers().get(i).getDevice_id());
                                                       }
                                                   }


                                                   // Audio messages are built with empty text, so this
                                                   // takes the "Audio" branch.
                                                   if (message.getMessage().length() > 0) {
                                                       NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), message.getMessage());
                                                   } else {
                                                       NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), "Audio");
                                                   }

                                                   edComment.setText("");
                                                   // Reset only after a successful write; on failure
                                                   // the path stays set.
                                                   filePath_audio = "";


                                                   if (idJsonArray != null) {
                                                       Log.e("created", "Success    " + idJsonArray.toString());
                                                   }
                                               } else {
                                                   Log.e("created", "failed ");
                                               }
                                           }
                                       });

                           }
                       })
                       .addOnFailureListener(new OnFailureListener() {
                           @Override
                           public void onFailure(@NonNull Exception exception) {
                               Constants.dismissProgress();
                               Toast.makeText(CircleChatActivity.this, "Failed " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                           }
                       })
                       .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                           @SuppressWarnings("VisibleForTests")
                           @Override
                           public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                               double progRess = (taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                               if (Constants.pDialog != null) {
                                   Constants.pDialog.setMessage("Sending...");
                               }
                           }
                       });

           }
        } else {
            Toast.makeText(CircleChatActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Uploads tempUri, stores the video's duration, and pushes a "video" entry. The draft is
     * cleared first, even when there is no connection.
     */
    private void uploadVideo(final Message message) {
        edComment.setText("");
        if (ConnectivityReceiver.isConnected()) {
            // The check is on filePath_video, but tempUri is what gets uploaded; callers set both
            // together.
            if(filePath_video.length() > 0) {
                Constants.showPorgess(CircleChatActivity.this);
                StorageReference ref = storageReference.child("CirclesMedia").child("videos/" + UUID.randomUUID().toString());
                ref.putFile(tempUri)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                                // The footer is cleared once the upload succeeds, before the
                                // database write.
                                footer.setText("");
                                footer.setVisibility(View.GONE);
                                Constants.dismissProgress();

                                message.setSent_media("" + taskSnapshot.getDownloadUrl());
                                // Duration is read from the same Uri that was uploaded.
                                message.setVideo_total_time(ChatMedia.getDuration(tempUri, CircleChatActivity.this));
                                message.setType("video");
                                List<UsersSavePath> savePathList = new ArrayList<>();
                                UsersSavePath usersSavePath = new UsersSavePath();
                                usersSavePath.setUser_id(user_id);
                                // The picked or captured file path becomes the sender's local
                                // copy.
                                usersSavePath.setLocal_path(filePath_video);
                                savePathList.add(usersSavePath);
                                message.setMembersLocalData(savePathList);
                                mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).push().setValue(message)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    GroupFB groupFB = (GroupFB) getIntent().getSerializableExtra("tokens");

                                                    idJsonArray = new JSONArray();
                                                    for (int i = 0; i < groupFB.getMembers().size(); i++) {
                                                        if (!user_id.equalsIgnoreCase(groupFB.getMembers().get(i).getUser_id()) && groupFB.getMembers().get(i).getDevice_id().length() > 0 && groupFB.getMembers().get(i).getGroup_status().equalsIgnoreCase("1")) {
                                                            idJsonArray.put(groupFB.getMembers().get(i).getDevice_id());
                                                        }
                                                    }
                                                    if (message.getMessage().length() > 0) {
                                                        NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), message.getMessage());
                                                    } else {
                                                        NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), "Video");
                                                    }
                                                    // Staging is cleared only after a successful write,
                                                    // so a failed upload keeps the video staged and the
                                                    // footer shown for another post.
                                                    filePath_video = "";
                                                    tempUri=null;
                                                    edComment.setText("");
                                                    select_photo = "";


                                                    if (idJsonArray != null) {
                                                        Log.e("created", "Success    " + idJsonArray.toString());
                                                    }
                                                } else {
                                                    Log.e("created", "failed ");
                                                }
                                            }
                                        });

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                // A failed upload dismisses progress and shows the error text; the
                                // staged video is kept.
                                Constants.dismissProgress();
                                Toast.makeText(CircleChatActivity.this, "Failed " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @SuppressWarnings("VisibleForTests")
                            @Override
                            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                double progRess = (taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                if (Constants.pDialog != null) {
                                    Constants.pDialog.setMessage("Sending...");
                                }
                            }
                        });


            }
        } else {
            Toast.makeText(CircleChatActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Pushes a location entry with no Storage step; only needs a connection.
     */
    private void uploadLocation(final Message message) {
        if (ConnectivityReceiver.isConnected()) {
            mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).push().setValue(message)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                GroupFB groupFB = (GroupFB) getIntent().getSerializableExtra("tokens");

                                idJsonArray = new JSONArray();
                                for (int i = 0; i < groupFB.getMembers().size(); i++) {
                                    if (!user_id.equalsIgnoreCase(groupFB.getMembers().get(i).getUser_id()) && groupFB.getMembers().get(i).getDevice_id().length() > 0 && groupFB.getMembers().get(i).getGroup_status().equalsIgnoreCase("1")) {
                                        idJsonArray.put(groupFB.getMembers().get(i).getDevice_id());
                                    }
                                }
                                // Location messages carry empty text, so the body is "Location".
                                if (message.getMessage().length() > 0) {
                                    NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), message.getMessage());
                                } else {
                                    NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), "Location");
                                }

                                edComment.setText("");
                                if (idJsonArray != null) {
                                    Log.e("created", "Success    " + idJsonArray.toString());
                                }
                            } else {
                                Log.e("created", "failed ");
                            }
                        }
                    });
        } else {
            Toast.makeText(CircleChatActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a camera photo: path is the Uri to upload and local_path_media the raw file path
     * recorded as the sender's copy.
     */
    private void uploadImageFromCamera(final Message message, Uri path, final String local_path_media) {

        Log.e("path-Uri----", "" + path);
        Log.e("path-----", "" + local_path_media);

        // The draft is cleared before the check; the caption is already in message from onResume.
        edComment.setText("");
        if (ConnectivityReceiver.isConnected()) {
            // Progress is dismissed on success or failure.
            Constants.showPorgess(CircleChatActivity.this);
            // Random name under CirclesMedia/images, the same folder uploadImage uses.
            StorageReference ref = storageReference.child("CirclesMedia").child("images/" + UUID.randomUUID().toString());
            ref.putFile(path)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            footer.setText("");
                            footer.setVisibility(View.GONE);
                            Constants.dismissProgress();

                            List<UsersSavePath> savePathList = new ArrayList<>();
                            UsersSavePath usersSavePath = new UsersSavePath();
                            usersSavePath.setUser_id(user_id);
                            // The raw camera file path, not a resolved content URI as in
                            // uploadImage.
                            usersSavePath.setLocal_path(local_path_media);
                            savePathList.add(usersSavePath);
                            message.setSent_media("" + taskSnapshot.getDownloadUrl());
                            message.setMembersLocalData(savePathList);
                            // Stored as "image", so other members save it under Images with an
                            // IMG_ name.
                            message.setType("image");
                            mDatabaseReference.child("Circles").child("group_chat").child(group_fb_id).push().setValue(message)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                GroupFB groupFB = (GroupFB) getIntent().getSerializableExtra("tokens");

                                                idJsonArray = new JSONArray();
                                                for (int i = 0; i < groupFB.getMembers().size(); i++) {
                                                    if (!user_id.equalsIgnoreCase(groupFB.getMembers().get(i).getUser_id()) && groupFB.getMembers().get(i).getDevice_id().length() > 0 && groupFB.getMembers().get(i).getGroup_status().equalsIgnoreCase("1")) {
                                                        idJsonArray.put(groupFB.getMembers().get(i).getDevice_id());
                                                    }
                                                }
                                                // A caption typed before the camera was opened
                                                // becomes the body; otherwise "Image".
                                                if (message.getMessage().length() > 0) {
                                                    NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), message.getMessage());
                                                } else {
                                                    NotificationUtils.sendMessage(group_id, CircleChatActivity.this, idJsonArray, user_id, SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_FIRST_NAME, "") + " " + SharedPreferenceUtils.getInstance(CircleChatActivity.this).getValue(Constants.KEY_LAST_NAME, ""), "Image");
                                                }
                                                edComment.setText("");
                                                select_photo = "";


                                                if (idJsonArray != null) {
                                                    Log.e("created", "Success    " + idJsonArray.toString());
                                                }
                                            } else {
                                                Log.e("created", "failed ");
                                            }
                                        }
                                    });

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // Failure only dismisses progress and shows the error. The capture is
                            // not retried, since onResume has already cleared mFromCameraYes.
                            Constants.dismissProgress();
                            Toast.makeText(CircleChatActivity.this, "Failed " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @SuppressWarnings("VisibleForTests")
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            double progRess = (taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                            if (Constants.pDialog != null) {
                                Constants.pDialog.setMessage("Sending...");
                            }
                        }
                    });
        } else {
            Toast.makeText(CircleChatActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }


}
