// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase:firebase-database).
package com.google.firebase.database;

import android.support.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
