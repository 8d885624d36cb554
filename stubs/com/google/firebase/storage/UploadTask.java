/*
 * Uploads the bytes with one plain HTTP PUT on a new thread to base/bucket/path, each part
 * URL-encoded, then posts the outcome to the main thread, where finish sets done and calls the
 * stored listeners. Unlike Firebase Storage, there is no resumable session, no retry, no progress
 * and no pause or cancel.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** STAND-IN: one upload (an HTTP PUT of the bytes) and its success/failure listeners, called on the main thread. */
public class UploadTask {

    /** What a finished upload reports. */
    public class TaskSnapshot {
        public long getBytesTransferred() {
            // Always the whole length, because a snapshot is made only after success; Firebase
            // reports the bytes sent so far.
            return bytes.length;
        }

        public StorageReference getStorage() {
            return reference;
        }
    }

    private final StorageReference reference;
    private final String baseUrl;
    private final String bucket;
    private final String path;
    private final byte[] bytes;
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean done;
    private Exception error;

    UploadTask(StorageReference reference, String baseUrl, String bucket, String path, byte[] bytes) {
        this.reference = reference;
        this.baseUrl = baseUrl;
        this.bucket = bucket;
        this.path = path;
        this.bytes = bytes;
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    if (baseUrl == null || baseUrl.isEmpty()) {
                        throw new IOException("storage address not set");
                    }
                    StringBuilder url = new StringBuilder(baseUrl);
                    if (!baseUrl.endsWith("/")) {
                        url.append('/');
                    }
                    url.append(URLEncoder.encode(bucket, "UTF-8"));
                    for (String part : path.split("/")) {
                        url.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(bytes);
                    }
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        throw new IOException("upload failed: HTTP " + status);
                    }
                } catch (Exception e) {
                    failure = e;
                }
                final Exception result = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            }
        }, "storage-upload").start();
    }

    private synchronized void finish(Exception failure) {
        done = true;
        error = failure;
        if (failure == null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                listener.onSuccess(new TaskSnapshot());
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(failure);
            }
        }
    }

    public synchronized UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (done) {
            if (error == null) {
                listener.onSuccess(new TaskSnapshot());
            }
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized UploadTask addOnFailureListener(OnFailureListener listener) {
        if (done) {
            if (error != null) {
                listener.onFailure(error);
            }
        } else {
            failureListeners.add(listener);
        }
        return this;
    }
}
