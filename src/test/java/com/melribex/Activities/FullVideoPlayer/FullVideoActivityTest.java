/*
 * Plays a local file in the video player and toggles mute and full screen through its media
 * controller. An empty file gives a real path, and the shared Constants.mute flag is reset before
 * and after because it outlives the test. The test starts playback by firing the prepared listener
 * by hand, then clicks the controller's children by index. The full screen screen must get the
 * same path, and its own toggle closes it. The music stream must stay muted until the player is
 * left, and be unmuted after.
 */
package com.melribex.Activities.FullVideoPlayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melribex.AppTestCase;
import com.melribex.R;
import com.melribex.Utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullVideoActivityTest extends AppTestCase {

    @Test
    public void playsGivenFileAndTogglesMuteAndFullScreen() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_1.mp4");
        // Creating the file only makes the path exist; its content is never played.
        new FileOutputStream(clip).close();
        // Constants.mute is static, so a value left by another test would change which way the
        // toggle goes.
        Constants.mute = false;
        ActivityController<FullVideoActivity> player = launch(FullVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class).putExtra("path", clip.getAbsolutePath()));
        FullVideoActivity activity = player.get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        VideoView videoView = activity.findViewById(R.id.videoView1);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(clip.getAbsolutePath(), video.getVideoPath());
        // Playback is started by calling onPrepared by hand with a null player; after that the
        // video must be started and the play icon hidden.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, activity.findViewById(R.id.img_play).getVisibility());

        // Reflection reads the VideoView's private mMediaController field to reach the
        // controller's buttons.
        MediaController controller = ReflectionHelpers.getField(videoView, "mMediaController");
        // Per the assertions, child 2 toggles mute and child 1 opens or closes full screen.
        controller.getChildAt(2).performClick();
        assertTrue(Constants.mute);
        controller.getChildAt(1).performClick();
        Intent full = nextStarted(activity);
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), full.getStringExtra("uri"));
        // "y" is the flag the full screen intent must carry.
        assertEquals("y", full.getStringExtra("fullScreenInd"));
        ActivityController<FullScreenVideoActivity> fullScreen = launch(FullScreenVideoActivity.class, full);
        MediaController fullController = ReflectionHelpers.getField(fullScreen.get().findViewById(R.id.videoView), "mMediaController");
        fullController.getChildAt(1).performClick();
        assertTrue(fullScreen.get().isFinishing());
        fullScreen.pause().stop().destroy();
        // Destroying the full screen screen leaves the music stream muted, since the mute flag is
        // still set.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // Leaving the player gives the music stream back to the device
        activity.findViewById(R.id.lay_back).performClick();
        // Lets the back click's queued work run before checking that the screen finishes.
        idle();
        assertTrue(activity.isFinishing());
        player.pause().stop().destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // Resets the shared flag so later tests start unmuted.
        Constants.mute = false;
    }
}
