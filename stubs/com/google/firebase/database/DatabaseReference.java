// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database): a path into
// the local tree (see LocalTree); writes apply at once and their tasks are already complete.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final LocalTree tree;
    private final List<String> path;

    DatabaseReference(LocalTree tree, List<String> path) {
        this.tree = tree;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(LocalTree.split(pathString));
        return new DatabaseReference(tree, p);
    }

    /** Stores a map, list, string, number, boolean or bean (as a map of its fields); null removes the node. */
    public Task<Void> setValue(Object value) {
        tree.set(path, value);
        return Tasks.forResult(null);
    }

    public void removeValue(CompletionListener listener) {
        tree.set(path, null);
        if (listener != null) tree.post(() -> listener.onComplete(null, this));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.removeListener(path, listener);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
