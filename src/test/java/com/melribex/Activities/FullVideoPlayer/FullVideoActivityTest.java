package com.melribex.Activities.FullVideoPlayer;

import android.content.Intent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melribex.AppTestCase;
import com.melribex.R;
import com.melribex.Utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullVideoActivityTest extends AppTestCase {

    @Test
    public void playsGivenFileAndTogglesMuteAndFullScreen() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_1.mp4");
        new FileOutputStream(clip).close();
        Constants.mute = false;
        FullVideoActivity activity = launch(FullVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class).putExtra("path", clip.getAbsolutePath())).get();

        VideoView videoView = activity.findViewById(R.id.videoView1);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(clip.getAbsolutePath(), video.getVideoPath());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, activity.findViewById(R.id.img_play).getVisibility());

        MediaController controller = ReflectionHelpers.getField(videoView, "mMediaController");
        controller.getChildAt(2).performClick();
        assertTrue(Constants.mute);
        controller.getChildAt(1).performClick();
        Intent full = nextStarted(activity);
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), full.getStringExtra("uri"));
        assertEquals("y", full.getStringExtra("fullScreenInd"));
        FullScreenVideoActivity fullScreen = launch(FullScreenVideoActivity.class, full).get();
        MediaController fullController = ReflectionHelpers.getField(fullScreen.findViewById(R.id.videoView), "mMediaController");
        fullController.getChildAt(1).performClick();
        assertTrue(fullScreen.isFinishing());

        activity.findViewById(R.id.lay_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
        Constants.mute = false;
    }
}
