// Stand-in for Firebase Storage (StorageReference): a path in the local store.
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Joins slashes as given, unlike Firebase, which strips extra slashes.
        return new StorageReference(storage, path.length() == 0 ? pathString : path + "/" + pathString);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(storage, path, uri);
    }
}
