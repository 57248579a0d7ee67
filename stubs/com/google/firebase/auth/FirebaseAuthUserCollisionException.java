// Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException (com.google.firebase:firebase-auth): an email already taken.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String detailMessage) {
        super(detailMessage);
    }
}
