/*
 * Keeps a Camera preview on a SurfaceView and turns the two buttons into a photo or a video file.
 * The camera is opened in onResume and released in onPause, and the preview is started by
 * whichever of onResume or surfaceCreated finds both the camera and a valid surface. A tap on the
 * video button unlocks the camera into a MediaRecorder that writes to the cache folder; the next
 * tap stops it, relocks the camera and hands the file to SaveTask. SaveTask copies the file to
 * external storage on a background thread, then opens VideoPreviewActivity and finishes this
 * screen. Photos take the same path with the JPEG bytes.
 */
package com.melribex.Activities.CustomCamera;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.R;
import com.melribex.Utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The in-app camera: a tap on the shutter takes a photo, the video button starts and stops a
 * recording. The file is saved under the app's folder and shown in VideoPreviewActivity.
 */
public class CustomCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    @BindView(R.id.surface_camera)
    SurfaceView surfaceCamera;
    @BindView(R.id.img_video)
    ImageView imgVideo;

    // Static, because the preview screen cancels through a new instance of this class.
    static SaveTask savePicTask, saveVideoTask;

    Camera camera;
    MediaRecorder mediaRecorder;
    File recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);
        ButterKnife.bind(this);
        surfaceCamera.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened anew on each resume because onPause releases it; Camera.open() takes the first
        // back-facing camera.
        camera = Camera.open();
        // 90 degrees turns the preview for portrait; setRotation(90) below marks the saved JPEGs
        // the same way.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(90);
        camera.setParameters(parameters);
        // On the first resume the surface may not be ready yet; in that case this does nothing and
        // surfaceCreated starts the preview.
        startPreview(surfaceCamera.getHolder());
    }

    @Override
    protected void onPause() {
        // The recorder holds the unlocked camera, so it is released and the camera relocked before
        // the camera itself is released.
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        // Both an open camera and a valid surface are needed, and either caller may come first.
        if (camera != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.img_capture, R.id.img_video})
    public void onViewClicked(View view) {
        if (camera == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_capture:
                // No photo is taken while a recording runs.
                if (mediaRecorder == null) {
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // The callback runs once the JPEG is ready; data holds the encoded
                            // bytes.
                            savePicTask = new SaveTask("Image", data, null);
                            savePicTask.execute();
                        }
                    });
                }
                break;
            case R.id.img_video:
                if (mediaRecorder == null) {
                    startRecording();
                } else {
                    // stop finalises the file; releaseRecorder then relocks the camera before the
                    // file is handed on.
                    mediaRecorder.stop();
                    releaseRecorder();
                    saveVideoTask = new SaveTask("Video", null, recording);
                    saveVideoTask.execute();
                }
                break;
        }
    }

    private void startRecording() {
        recording = new File(getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        // MediaRecorder.setCamera needs the camera unlocked; releaseRecorder locks it again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // The sources must be set before setProfile, and the profile and output file before
        // prepare, or MediaRecorder throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        // Matches the 90-degree preview so that players show the video upright.
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setOutputFile(recording.getAbsolutePath());
        mediaRecorder.setPreviewDisplay(surfaceCamera.getHolder().getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            imgVideo.setImageResource(android.R.drawable.ic_media_pause);
        } catch (IOException e) {
            releaseRecorder();
            Toast.makeText(this, "Could not record video", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            // lock() gives the camera back to this activity; it runs only when a recorder existed,
            // which is also when the camera was unlocked.
            camera.lock();
            imgVideo.setImageResource(android.R.drawable.presence_video_online);
        }
    }

    public void cancelSavePicTaskIfNeed() {
        if (savePicTask != null) {
            // cancel(true) makes isCancelled true, which ends the copy loop in doInBackground, and
            // onPostExecute is then skipped.
            savePicTask.cancel(true);
        }
        savePicTask = null;
    }

    public void cancelSaveVideoTaskIfNeed() {
        if (saveVideoTask != null) {
            saveVideoTask.cancel(true);
        }
        saveVideoTask = null;
    }

    /**
     * Writes the photo's bytes, or copies the recorded video, into the app's folder, then opens
     * the preview with "WHO" and "PATH".
     */
    class SaveTask extends AsyncTask<Void, Void, String> {
        final String who;
        final byte[] data;
        final File source;

        SaveTask(String who, byte[] data, File source) {
            this.who = who;
            this.data = data;
            this.source = source;
        }

        @Override
        protected String doInBackground(Void... params) {
            boolean image = who.equals("Image");
            // Example: a photo goes to <external storage>/<CIRCLE_FOLDER>/Images/IMG_<millis>.jpg
            // and a video to .../Videos/VID_<millis>.mp4.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.CIRCLE_FOLDER + (image ? "/Images" : "/Videos"));
            dir.mkdirs();
            File file = new File(dir, (image ? "IMG_" : "VID_") + System.currentTimeMillis() + (image ? ".jpg" : ".mp4"));
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    if (image) {
                        out.write(data);
                    } else {
                        InputStream in = new FileInputStream(source);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            // Copies in 8 KB chunks and stops early once the task is cancelled.
                            while ((read = in.read(buffer)) != -1 && !isCancelled()) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            in.close();
                        }
                        source.delete();
                    }
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String path) {
            // null means the write failed; the camera screen then stays open.
            if (path == null) {
                return;
            }
            Intent intent = new Intent(CustomCameraActivity.this, VideoPreviewActivity.class);
            intent.putExtra("WHO", who);
            intent.putExtra("PATH", path);
            startActivity(intent);
            finish();
        }
    }
}
