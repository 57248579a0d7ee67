// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database), which no
// registry serves: one local tree per FirebaseApp (see LocalTree), kept in memory and, once
// setPersistenceEnabled(true) is called, in firebase_database.json in the app's files dir.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseDatabase {
    private static final Map<FirebaseApp, FirebaseDatabase> instances = new WeakHashMap<>();

    private final FirebaseApp app;
    private final LocalTree tree = new LocalTree();

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    /** The default app's database; like the real one, throws IllegalStateException before FirebaseApp.initializeApp. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseDatabase db = instances.get(app);
        // FirebaseApp equals any app of the same name: a new app (a new install) gets its own tree
        if (db == null || db.app != app) {
            db = new FirebaseDatabase(app);
            instances.put(app, db);
        }
        return db;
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
