/*
 * Shows a just-captured photo or video from the intent's PATH extra and lets the user accept or
 * reject it. The WHO extra chooses the branch throughout: the value Image, in any case, loads the
 * file with Picasso, and anything else shows a video frame with a play button that swaps in a
 * VideoView. Accepting sets Constants.mFromCameraYes to true, stores the path under the Cam_value
 * preference and finishes. Rejecting sets the flag to false after asking CustomCameraActivity to
 * cancel its save task, then starts CustomCameraActivity and finishes.
 */
package com.melribex.Activities.CustomCamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class VideoPreviewActivity extends AppCompatActivity {
    ImageView imgShow;
    VideoView videoView;
    LinearLayout layout_done_click;
    TextView iv_no, iv_yes;
    ImageView play_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        init();
    }

    /**
     * Views are looked up before ShowPreview and DecideResult run, since both dereference them.
     * The intent must carry WHO, because a missing extra makes equalsIgnoreCase throw
     * NullPointerException.
     */
    private void init() {
        layout_done_click = findViewById(R.id.layout_done_click);
        layout_done_click.setVisibility(LinearLayout.VISIBLE);
        iv_no = findViewById(R.id.no);
        iv_yes = findViewById(R.id.yes);
        imgShow = findViewById(R.id.imgShow);
        videoView = findViewById(R.id.vidShow);
        play_img = findViewById(R.id.play_img);
        play_img.setColorFilter(Color.WHITE);
        ShowPreview();
        DecideResult();
    }

    private void DecideResult() {
        iv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().getStringExtra("WHO").equalsIgnoreCase("Image")) {
                    ImageWork();
                } else {
                    VideoWork();
                }
            }
        });
        // Rejection clears mFromCameraYes, starts CustomCameraActivity again and closes this
        // preview.
        iv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().getStringExtra("WHO").equalsIgnoreCase("Image")) {
                    DeleteImage();
                } else {
                    DeleteVideo();
                }
                Constants.mFromCameraYes = false;
                startActivity(new Intent(VideoPreviewActivity.this, CustomCameraActivity.class));
                finish();
            }
        });
        play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayVideo();
            }
        });

    }


    /**
     * The onBackPressed call here only pauses a playing video; the activity is closed by the
     * finish() that follows in the reject handler.
     */
    private void DeleteVideo() {
        new CustomCameraActivity().cancelSaveVideoTaskIfNeed();
        onBackPressed();
    }

    private void DeleteImage() {
        new CustomCameraActivity().cancelSavePicTaskIfNeed();
        onBackPressed();
    }

    /**
     * onBackPressed only pauses playback here, so the path is still saved under Cam_value before
     * finish runs. ImageWork writes the same key the same way for photos.
     */
    private void VideoWork() {
        Constants.mFromCameraYes = true;
        String mPath = getIntent().getStringExtra("PATH");
        Log.e("VideoPath", ">>>>>>>>>>>>>" + mPath);
        onBackPressed();
        SharedPreferenceUtils.getInstance(VideoPreviewActivity.this).setValue("Cam_value", mPath);
        finish();

    }

    private void ImageWork() {
        Constants.mFromCameraYes = true;
        String mPath = getIntent().getStringExtra("PATH");
        Log.e("ImagePath", ">>>>>>>>>>>>>" + mPath);
        onBackPressed();
        SharedPreferenceUtils.getInstance(VideoPreviewActivity.this).setValue("Cam_value", mPath);
        finish();
    }

    private void ShowPreview() {
        if (getIntent().getStringExtra("WHO").equalsIgnoreCase("Image")) {
            LoadImage();
        } else {
            // Failures of any kind during frame extraction, errors included, are caught so the
            // screen still opens. If no frame is returned, setImageBitmap with null leaves the
            // preview empty.
            try {
                imgShow.setVisibility(ImageView.VISIBLE);
                play_img.setVisibility(ImageView.VISIBLE);
                Bitmap mBitmap = Constants.retriveVideoFrameFromVideo(VideoPreviewActivity.this, getIntent().getStringExtra("PATH"));
                imgShow.setImageBitmap(mBitmap);
                if (mBitmap != null) {
                    imgShow.setImageBitmap(mBitmap);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the thumbnail and play button while the VideoView plays. Playback starts only once the
     * media is prepared; on completion the video is stopped and the thumbnail and button return,
     * so the video can be played again.
     */
    private void PlayVideo() {
        videoView.setVisibility(VideoView.VISIBLE);
        imgShow.setVisibility(ImageView.GONE);
        play_img.setVisibility(ImageView.GONE);
        try {
            videoView.setMediaController(null);
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("PATH")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.stopPlayback();
                videoView.setVisibility(VideoView.GONE);
                imgShow.setVisibility(ImageView.VISIBLE);
                play_img.setVisibility(ImageView.VISIBLE);
            }
        });

    }

    private void PlayingVideoPreview() {

    }

    /**
     * Picasso reads the file at PATH and fills imgShow asynchronously.
     */
    private void LoadImage() {
        imgShow.setVisibility(ImageView.VISIBLE);
        Picasso.with(VideoPreviewActivity.this).load(new File(getIntent().getStringExtra("PATH"))).into(imgShow);
    }

    /**
     * Does not call super, so the back key never closes this screen by itself and only pauses a
     * playing video. That is why the accept and reject paths call finish() explicitly.
     */
    @Override
    public void onBackPressed() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
