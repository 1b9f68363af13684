package com.melribex.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.melribex.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preference keys, intent keys, flags shared between screens and small helpers used across the app.
 */
public class Constants {

    // Preference keys
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_USER_PROFILE_PIC = "profile_pic";
    public static final String KEY_LOCAL_PIC = "local_profile_pic";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_USER_PHONE = "phone_number";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_LOGGED_IN = "logged_in";
    public static final String KEY_TUTORIAL = "tutorial";

    // Intent keys and the screens LocationActivity is opened from
    public static final String EXTRA_KEY = "extra_key";
    public static final String FROM = "from";
    public static final String TAG_NEW_CIRCLE = "new_circle";
    public static final String TAG_CIRCLE_CHAT = "circle_chat";

    public static final String PLESAE_TRY_AGAIN = "Please try again";
    // Folder under external storage that holds the chat media
    public static final String CIRCLE_FOLDER = "Circles";

    // One format each, shared by every device: rows compare stored dates and times as strings
    private static final String DATE_FORMAT = "dd MMM yyyy";
    private static final String TIME_FORMAT = "hh:mm a";

    // Flags shared between screens
    public static boolean mRefresh = false;
    public static boolean mRefresh_Event = false;
    public static boolean mFromCameraYes = false;
    public static boolean mute = false;
    // Group id of the chat on screen, "0" when none is open
    public static String group_id = "0";

    public static ProgressDialog pDialog;
    public static AlertDialog alertDialog;

    public static void showPorgess(Context context) {
        dismissProgress();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public static void dismissProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = null;
    }

    public static String getOnlyDateCurrent() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    public static String getOnlyTimeCurrent() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in, e.g. "05 Mar 2024, 02:30 PM" out; a value that does not parse is
     * returned unchanged.
     */
    public static String changeDateTimeFormat(String dateTime) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat(DATE_FORMAT + ", " + TIME_FORMAT, Locale.ENGLISH);
        try {
            return output.format(input.parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * Returns the internal-storage path of the picture at url under the given file name. The
     * download runs on its own thread (callers are on the main thread), so the file appears once
     * it completes.
     */
    public static String saveToInternalStorage(final String url, String name, Activity activity) {
        File directory = activity.getDir("imageDir", Context.MODE_PRIVATE);
        final File file = new File(directory, name);
        if (url != null && url.length() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = new URL(url).openStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            in.close();
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG in the app's files and returns its file Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a Uri: a file Uri's own path, else the media store's DATA column, else
     * the Uri's path.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path != null ? path : uri.getPath();
    }

    /**
     * The first frame of the video at path, or null when it cannot be read.
     */
    public static Bitmap retriveVideoFrameFromVideo(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the picture (a URL or a local file path) in a full-screen dialog; back closes it.
     */
    public static void showFullImage(String path, Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        dialog.setContentView(imageView);
        if (path.startsWith("http")) {
            Picasso.with(activity).load(path).error(R.drawable.placeholder_img).fit().centerInside().into(imageView);
        } else {
            Picasso.with(activity).load(new File(path)).error(R.drawable.placeholder_img).fit().centerInside().into(imageView);
        }
        dialog.show();
    }

    /**
     * Deletes everything in the app's cache directory.
     */
    public static void trimCache(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
