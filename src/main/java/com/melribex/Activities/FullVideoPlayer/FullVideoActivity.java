/*
 * Shows a video from the path extra. It starts the video at once when the path ends in .mp4 or
 * .3gp, and otherwise waits for a tap on the play icon. playVideo attaches a fresh
 * FullScreenMediaController, starts playback once the video is prepared and shows the play icon
 * again on completion, so each tap replays from the start. The back layout stops playback and
 * closes the screen.
 */
package com.melribex.Activities.FullVideoPlayer;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.R;

public class FullVideoActivity extends AppCompatActivity {
    String video_path = "";
    @BindView(R.id.videoView1)
    VideoView videoView1;
    @BindView(R.id.layout_constart)
    ConstraintLayout layoutConstart;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.lay_back)
    LinearLayout layBack;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        ButterKnife.bind(this);

        video_path = getIntent().getStringExtra("path");
        // Tints the play icon solid white.
        imgPlay.setColorFilter(Color.WHITE);
        // endsWith is case-sensitive: "clip.mp4" plays at once, while "clip.MP4" leaves the play
        // icon for the user to tap.
        if (video_path.endsWith(".mp4") || video_path.endsWith(".3gp")) {
            playVideo();
        }


    }

    @OnClick({R.id.img_play,R.id.lay_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_play:
                imgPlay.setVisibility(View.GONE);
                playVideo();
                break;
            case R.id.lay_back:
                videoView1.stopPlayback();
                finish();
                break;
        }
    }

    void playVideo() {
        // Unless this activity's intent carries fullScreenInd y, the controller's button opens
        // FullScreenVideoActivity with video_path as its uri.
        MediaController mc = new FullScreenMediaController(this, video_path);
        mc.setAnchorView(videoView1);
        videoView1.setMediaController(mc);
        videoView1.requestFocus();
        videoView1.setVideoPath(video_path);
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                imgPlay.setVisibility(View.GONE);
                videoView1.start();
            }
        });
        videoView1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                imgPlay.setVisibility(View.VISIBLE);
                // stopPlayback releases the player, which is why a replay goes through playVideo
                // to set the path again.
                videoView1.stopPlayback();
            }
        });
    }
}
