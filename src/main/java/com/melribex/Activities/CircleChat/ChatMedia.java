package com.melribex.Activities.CircleChat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.Locale;

/**
 * Media helpers of the chat: audio recording and playback, picked video details and the
 * "not available" alert. Recording and playback are skeletons; their own issue completes them.
 */
public class ChatMedia {

    public static void recordAudio(String filePath, Activity activity) {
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
            long seconds = Long.parseLong(millis) / 1000;
            return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void playAudio(int position, String path, RecyclerView recyclerView, Activity activity) {
    }

    public static void playAudioForIn(int position, String path, RecyclerView recyclerView, Activity activity) {
    }

    /**
     * Tells the user that the media of a message is not on this device.
     */
    public static void NotAvailableMediaAlert(Activity activity, String type) {
        new AlertDialog.Builder(activity)
                .setMessage(type + " not available")
                .setPositiveButton("OK", null)
                .show();
    }
}
