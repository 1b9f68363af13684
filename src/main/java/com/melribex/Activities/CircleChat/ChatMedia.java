/*
 * Static helpers shared by the chat screen. recordAudio hands a target path to
 * AudioRecordActivity, and onSendAudioResult checks that file afterwards; getPath, getName and
 * getDuration read details of a picked Uri through the content resolver or MediaMetadataRetriever.
 * Playback keeps a single static MediaPlayer together with the views of the row it drives. play
 * reuses that player when the same path is asked for again, which resumes it, and stops it first
 * for any other path; stopAudio releases it and resets that row's views. While the player is
 * playing, the progress runnable reposts itself on the main handler every 200 ms.
 */
package com.melribex.Activities.CircleChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.melribex.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Media helpers of the chat: audio recording and playback, picked video details and the
 * "not available" alert.
 */
public class ChatMedia {

    // The one audio message playing, and the play/pause/seek views of its row
    private static MediaPlayer mediaPlayer;
    /**
     * Key for resuming: a play call with this path restarts the existing player instead of
     * preparing a new one.
     */
    private static String playingPath;
    private static View playView, pauseView;
    private static SeekBar seekView;
    /**
     * Bound to the main looper, so progress updates touch the seek bar on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback pauses or the player is released; play posts
            // it again on the next start.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekView.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 200);
            }
        }
    };

    /**
     * Opens the recording dialog; its stop answers the activity's onActivityResult with
     * REQUEST_AUDIO_CODE once the WAV file at filePath is complete.
     */
    public static void recordAudio(String filePath, Activity activity) {
        Intent intent = new Intent(activity, AudioRecordActivity.class);
        intent.putExtra(AudioRecordActivity.EXTRA_PATH, filePath);
        activity.startActivityForResult(intent, CircleChatActivity.REQUEST_AUDIO_CODE);
    }

    /**
     * The Uri of the recorded file, or null when the recording left no file.
     */
    public static Uri onSendAudioResult(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            return Uri.fromFile(file);
        }
        return null;
    }

    /**
     * The file path of a picked video, or null when it cannot be found.
     */
    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path; other schemes are looked up in the resolver's DATA
        // column, which yields null when the provider has no such column or row.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The display name of a picked file: the provider's name, else the last path segment.
     */
    public static String getName(Uri uri, Context context) {
        String name = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0 && cursor.moveToFirst()) {
                    name = cursor.getString(column);
                }
                cursor.close();
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }

    /**
     * The length of the media as "mm:ss", or "" when it cannot be read.
     */
    public static String getDuration(Uri uri, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis == null) {
                return "";
            }
            // Example: a duration of "125400" ms becomes 125 s and is formatted as "02:05";
            // minutes are not capped, so 3725 s gives "62:05".
            long seconds = Long.parseLong(millis) / 1000;
            return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            return "";
        } finally {
            // Wrapped separately so that a failure in release cannot replace the value returned by
            // the try block.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Outgoing rows use the out_* play, pause and seek views, and incoming rows (playAudioForIn)
     * use the in_* ones.
     */
    public static void playAudio(int position, String path, RecyclerView recyclerView, Activity activity) {
        play(position, path, recyclerView, R.id.out_play_audio, R.id.out_pause_audio, R.id.out_seek_audio);
    }

    public static void playAudioForIn(int position, String path, RecyclerView recyclerView, Activity activity) {
        play(position, path, recyclerView, R.id.in_play_audio, R.id.in_pause_audio, R.id.in_seek_audio);
    }

    /**
     * Plays the file (resuming it when it is the one paused) and drives the row's views: pause
     * shown while playing, the seek bar following and seeking the playback.
     */
    private static void play(int position, final String path, RecyclerView recyclerView, int playId, int pauseId, int seekId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // A row scrolled off screen has no holder, so nothing is played for it.
        if (holder == null) {
            return;
        }
        // Another message is playing: it is released and its row reset before this one starts.
        if (mediaPlayer != null && !path.equals(playingPath)) {
            stopAudio();
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                // Prepares synchronously on the calling thread; a failure releases the new player
                // and leaves this row unchanged.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                stopAudio();
                return;
            }
            playingPath = path;
            // The views are captured once for each new player; resuming the same path keeps
            // driving the views found at the first play.
            playView = holder.itemView.findViewById(playId);
            pauseView = holder.itemView.findViewById(pauseId);
            seekView = holder.itemView.findViewById(seekId);
            seekView.setMax(mediaPlayer.getDuration());
            seekView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek, and only while the player for this row's path is still
                    // the current one; progress set by the runnable arrives with fromUser false.
                    if (fromUser && mediaPlayer != null && path.equals(playingPath)) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            pauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    playView.setVisibility(View.VISIBLE);
                    pauseView.setVisibility(View.GONE);
                }
            });
            // At the end the player is released, so a later tap on play prepares the file again
            // from the start.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });
        }
        mediaPlayer.start();
        playView.setVisibility(View.GONE);
        pauseView.setVisibility(View.VISIBLE);
        // Starts the progress loop; removeCallbacks in stopAudio ends it.
        handler.post(progressUpdate);
    }

    private static void stopAudio() {
        handler.removeCallbacks(progressUpdate);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = null;
        // The views stay set after a stop, so this resets the row driven last; they are null only
        // before the first successful play.
        if (playView != null) {
            playView.setVisibility(View.VISIBLE);
            pauseView.setVisibility(View.GONE);
            seekView.setProgress(0);
        }
    }

    /**
     * Tells the user that the media of a message is not on this device.
     */
    public static void NotAvailableMediaAlert(Activity activity, String type) {
        // The message is the type followed by " not available", e.g. "Video not available"; OK
        // only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(type + " not available")
                .setPositiveButton("OK", null)
                .show();
    }
}
