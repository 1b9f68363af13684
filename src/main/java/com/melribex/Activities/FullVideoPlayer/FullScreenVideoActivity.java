/*
 * Plays the video given by the uri extra in a VideoView with a FullScreenMediaController attached,
 * and switches the window to full screen when the fullScreenInd extra is y.
 */
package com.melribex.Activities.FullVideoPlayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melribex.R;

public class FullScreenVideoActivity extends AppCompatActivity {
    private MediaController mediaController;
    private VideoView videoView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        videoView = findViewById(R.id.videoView);
        String isFullScreen = getIntent().getStringExtra("fullScreenInd");
        if ("y".equals(isFullScreen)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // logic to load the video to the video player
        videoView.setVideoPath(getIntent().getStringExtra("uri"));
        // The controller adds its full-screen and mute buttons inside setAnchorView and reads
        // fullScreenInd from this activity's intent, so with y its button finishes this screen
        // instead of opening another.
        mediaController = new FullScreenMediaController(this, getIntent().getStringExtra("uri"));
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
