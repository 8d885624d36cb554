package com.google.firebase.storage;

/** STAND-IN: one object path in a bucket. */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public String getPath() {
        return "/" + path;
    }

    /** Starts uploading the bytes; the outcome goes to the task's listeners. */
    public UploadTask putBytes(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes cannot be null");
        }
        UploadTask task = new UploadTask(this, storage.baseUrl(), storage.bucket, path, bytes);
        task.start();
        return task;
    }
}
