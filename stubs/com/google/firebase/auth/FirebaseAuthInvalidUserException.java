// Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException (com.google.firebase:firebase-auth): an email with no account.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String detailMessage) {
        super(detailMessage);
    }
}
