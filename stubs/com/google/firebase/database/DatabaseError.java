// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database). The local tree
// never fails, so none is ever made; write completions get null, as the real ones do on success.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
