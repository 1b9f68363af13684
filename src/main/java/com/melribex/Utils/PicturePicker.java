/*
 * Offers a three-choice dialog to take a camera photo or pick a gallery image. When the result
 * comes back, it reads the image's EXIF orientation, rotates the decoded bitmap upright, shows it
 * in an ImageView and saves the rotated copy as a new image whose file path it returns. select()
 * must run before onActivityResult for camera results, since a camera result carries no data Uri
 * and the photo is found only through the cameraUri that select() stored. Both launches go through
 * start(), so the result reaches the fragment when one was given and the activity otherwise.
 */
package com.melribex.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The "Add Photo!" choice of the sign-up and edit screens: a camera photo or a gallery picture,
 * turned upright by its EXIF orientation, shown and saved as a new file, as the new circle screen
 * does. Started from a fragment, the result comes back to that fragment.
 */
public class PicturePicker {

    /**
     * Request codes that tag the two launches; onActivityResult returns null for any other code,
     * so a host can pass every result through it.
     */
    private static final int CAMERA = 1002;
    private static final int GALLERY = 1998;

    private final Activity activity;
    /**
     * Null when built from an activity; start() uses it to choose which component launches the
     * request.
     */
    private final Fragment fragment;
    /**
     * Set only by the camera choice in select() and read back in onActivityResult.
     */
    private Uri cameraUri;

    public PicturePicker(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PicturePicker(Fragment fragment) {
        // The activity is captured here, so the fragment must already be attached; getActivity()
        // would otherwise give null to the dialog and content resolver calls.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    private void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void select() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Item indexes follow the options array: 0 is the camera, 1 the gallery, and 2
                // (Cancel) only dismisses the dialog.
                if (item == 0) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "My_Photo.jpg");
                    // Inserting first reserves a media store row; EXTRA_OUTPUT has the capture app
                    // write the full image there, and the same Uri is read back after the result.
                    cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    start(intent, CAMERA);
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    start(intent, GALLERY);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the picked picture in view and returns the path of its upright copy; null when the
     * result is not a picked picture or cannot be read.
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data, ImageView view) {
        if (resultCode != Activity.RESULT_OK || (requestCode != CAMERA && requestCode != GALLERY)) {
            return null;
        }
        // Camera results are found through the stored cameraUri; gallery results carry the picked
        // item's Uri in data, which may be absent.
        Uri uri = requestCode == CAMERA ? cameraUri : data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        try {
            String path = Constants.getRealPathFromURI(uri, activity);
            // Only the three rotation values change the matrix; a missing tag defaults to normal,
            // and it and any other value leave it as identity.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix mat = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                mat.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                mat.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                mat.postRotate(270);
            }
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp == null) {
                return null;
            }
            // For example, a 4000x3000 photo tagged ROTATE_90 comes out 3000x4000; passing true
            // filters the resampled pixels.
            Bitmap upright = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
            view.setImageBitmap(upright);
            // The upright bitmap is stored as a new image through Constants.getImageUri and
            // resolved to a path; the picked original file is not changed.
            return Constants.getRealPathFromURI(Constants.getImageUri(activity, upright), activity);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
