// Stand-in for firebase-storage's FirebaseStorage: objects are files under firebase.storage.dir, else <app files dir>/firebase-storage.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    /**
     * Unlike the real getInstance, which throws IllegalStateException when no default FirebaseApp
     * is set up, this one never needs an app.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    Context context() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException noDefaultApp) {
            // Without a configured default FirebaseApp the running application is used.
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context", e);
            }
        }
    }

    File file(String path) {
        String dir = System.getProperty("firebase.storage.dir");
        File root = dir != null ? new File(dir) : new File(context().getFilesDir(), "firebase-storage");
        return new File(root, path);
    }
}
