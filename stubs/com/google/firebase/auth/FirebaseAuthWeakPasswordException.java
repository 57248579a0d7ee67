// Stand-in for Firebase Authentication's FirebaseAuthWeakPasswordException (com.google.firebase:firebase-auth): a password under 6 characters.
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    public FirebaseAuthWeakPasswordException(String detailMessage) {
        super(detailMessage);
    }
}
