// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database), which no
// registry serves: one local tree per FirebaseApp (see LocalTree), kept in memory and, once
// setPersistenceEnabled(true) is called, in firebase_database.json in the app's files dir.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final LocalTree tree = new LocalTree();

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    /** The default app's database; like the real one, throws IllegalStateException before FirebaseApp.initializeApp. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        // a new default app (a new install) gets its own tree
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        tree.persistTo(isEnabled ? new File(app.getApplicationContext().getFilesDir(), "firebase_database.json") : null);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(tree, LocalTree.split(""));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(tree, LocalTree.split(path));
    }
}
