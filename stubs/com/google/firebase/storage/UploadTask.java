// Stand-in for Firebase Storage (UploadTask): on the main looper, copies the bytes behind a Uri into
// the local store, reports progress, then completes a real gms Task with the snapshot (or the failure).
package com.google.firebase.storage;

import android.app.Activity;
import android.app.ActivityThread;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final Task<TaskSnapshot> task = source.getTask();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(final FirebaseStorage storage, final String path, final Uri uri) {
        // The copy runs on the main thread once the looper reaches it, unlike Firebase, which
        // uploads on background threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload(storage, path, uri);
            }
        });
    }

    private void upload(FirebaseStorage storage, String path, Uri uri) {
        TaskSnapshot snapshot;
        try {
            File file = storage.fileFor(path);
            file.getParentFile().mkdirs();
            long count = 0;
            InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        count += read;
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            snapshot = new TaskSnapshot(storage.serve(path, file), count);
        } catch (Exception e) {
            // The failure listeners get the raw exception here, where Firebase wraps upload
            // failures in a StorageException.
            source.setException(e);
            return;
        }
        // Progress is reported once, after all bytes are copied, and only to listeners added by
        // then; Firebase reports progress repeatedly while an upload runs.
        for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
            listener.onProgress(snapshot);
        }
        source.setResult(snapshot);
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    public class TaskSnapshot {

        private final Uri downloadUrl;
        private final long byteCount;

        TaskSnapshot(Uri downloadUrl, long byteCount) {
            this.downloadUrl = downloadUrl;
            this.byteCount = byteCount;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }

        public long getBytesTransferred() {
            return byteCount;
        }

        public long getTotalByteCount() {
            return byteCount;
        }
    }
}
