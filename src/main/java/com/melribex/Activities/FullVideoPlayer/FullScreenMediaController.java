package com.melribex.Activities.FullVideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.melribex.R;
import com.melribex.Utils.Constants;

/**
 * Adds a full screen toggle and a mute toggle to the stock MediaController, and hides some of its
 * own buttons.
 */
public class FullScreenMediaController extends MediaController {
    MediaPlayer player;
    private String isFullScreen;
    String uri;
    private ImageButton fullScreen;
    private ImageButton mute_unmute;
    Activity context;
    AudioManager audioManager;

    public FullScreenMediaController(Activity context,final String uri) {
        super(context);
        this.uri = uri;
        this.context = context;


    }
    /**
     * Buttons are built here rather than in the constructor because they have to be added after
     * the controller's own layout exists.
     */
    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        fullScreen = new ImageButton(super.getContext());
        mute_unmute = new ImageButton(super.getContext());


        // add full screen button in the controller
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right margin is 40 pixels, not dp, so the gap shrinks on dense screens.
        frameParam.gravity = Gravity.RIGHT;
        frameParam.rightMargin = 40;
        fullScreen.setBackgroundColor(Color.TRANSPARENT);
        addView(fullScreen, frameParam);


        // add mute button in the controller
        FrameLayout.LayoutParams frameParam2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParam2.gravity = Gravity.LEFT;
        frameParam2.leftMargin = 40;
        mute_unmute.setBackgroundColor(Color.TRANSPARENT);
        addView(mute_unmute, frameParam2);

        // Relies on the stock controller layout: child 0 is a LinearLayout whose first child row
        // holds the buttons; a different layout makes the casts below throw.
        View v = getChildAt(0); //this will return the layout of the controller

        // hide the first, second and fourth views of the controller's top row
        LinearLayout linearLayout = (LinearLayout) v;
        int childLayoutCount = linearLayout.getChildCount();
        for (int i = 0; i < childLayoutCount; ++i) {
            LinearLayout row = (LinearLayout) linearLayout.getChildAt(i);
            if (i == 0) {
                int childCount = row.getChildCount();
                for (int j = 0; j < childCount; ++j) {
                    // Index 2, the play/pause button, stays visible; indices 0, 1 and 3 are
                    // hidden.
                    if (j == 0) {
                        View previousButton = row.getChildAt(0);
                        previousButton.setVisibility(View.GONE);
                    }
                    if(j == 1){
                        View rewindButton = row.getChildAt(1);
                        rewindButton.setVisibility(View.GONE);
                    }
                    if(j == 3){
                        View forwardButton = row.getChildAt(3);
                        forwardButton.setVisibility(View.GONE);
                    }

                }
            }
        }

        // logic to change the screen size
        isFullScreen = ((Activity) getContext()).getIntent().getStringExtra("fullScreenInd");
        if ("y".equals(isFullScreen)) {

            fullScreen.setImageResource(R.drawable.ic_fullscreen_exit);

        } else {

            fullScreen.setImageResource(R.drawable.ic_fullscreen);
        }

        // logic to change the mute and unmute image in the full screen
        if (Constants.mute){
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            mute_unmute.setImageResource(R.drawable.mute);
        }else{
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
            mute_unmute.setImageResource(R.drawable.vol_up);
        }

        // The player's screen going away gives the music stream back to the rest of the device;
        // Constants.mute keeps the choice for the next video. The full screen player always
        // returns to the normal one, which is still playing, so only the normal one restores it.
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (!"y".equals(isFullScreen)) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            }
        });


        // click listener to leave full screen or open the video in full screen
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already full screen: closing the activity goes back to the caller. Otherwise a
                // new full screen activity plays the same uri from the start.
                if ("y".equals(isFullScreen)) {
                    ((Activity) getContext()).finish();
                } else {
                    Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
                    intent.putExtra("uri", uri);
                    intent.putExtra("fullScreenInd", "y");
                    ((Activity) getContext()).startActivity(intent);

                }

            }
        });

        // click listener to change from mute to unmute vice versa
        mute_unmute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag and the system music stream together so the icon, the flag
                // and the device stay in step.
                if (Constants.mute) {

                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mute_unmute.setImageResource(R.drawable.vol_up);
                    Constants.mute = false;
                } else if (!Constants.mute) {

                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mute_unmute.setImageResource(R.drawable.mute);
                    Constants.mute = true;
                }
            }
        });
    }
    public void setMediaPlayer(MediaPlayer player) {
        this.player = player;
    }

}
