package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * STAND-IN for Firebase Storage (not served here). A bucket "gs://name" is reached over HTTP at
 * the base address saved in the preference file "firebase_storage", key "base_url"; an object
 * path is PUT below base/name/.
 */
public class FirebaseStorage {
    final Context context;
    final String bucket;

    private FirebaseStorage(Context context, String bucket) {
        this.context = context;
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance(FirebaseApp app, String url) {
        if (url == null || !url.toLowerCase().startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        String bucket = url.substring(5);
        while (bucket.endsWith("/")) {
            bucket = bucket.substring(0, bucket.length() - 1);
        }
        return new FirebaseStorage(app.getApplicationContext(), bucket);
    }

    public StorageReference getReference(String path) {
        return new StorageReference(this, path.startsWith("/") ? path.substring(1) : path);
    }

    String baseUrl() {
        return context.getSharedPreferences("firebase_storage", Context.MODE_PRIVATE).getString("base_url", "");
    }
}
