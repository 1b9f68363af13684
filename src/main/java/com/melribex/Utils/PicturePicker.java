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
import android.widget.ImageView;

import java.io.IOException;

/**
 * The "Add Photo!" choice of the edit screens: a camera photo or a gallery picture, turned upright
 * by its EXIF orientation, shown and saved as a new file, as the new circle screen does.
 */
public class PicturePicker {

    private static final int CAMERA = 1002;
    private static final int GALLERY = 1998;

    private final Activity activity;
    private Uri cameraUri;

    public PicturePicker(Activity activity) {
        this.activity = activity;
    }

    public void select() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "My_Photo.jpg");
                    cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    activity.startActivityForResult(intent, CAMERA);
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, GALLERY);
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
        Uri uri = requestCode == CAMERA ? cameraUri : data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        try {
            String path = Constants.getRealPathFromURI(uri, activity);
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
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
            Bitmap upright = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
            view.setImageBitmap(upright);
            return Constants.getRealPathFromURI(Constants.getImageUri(activity, upright), activity);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
