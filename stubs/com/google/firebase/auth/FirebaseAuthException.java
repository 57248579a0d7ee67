// Stand-in for Firebase Authentication's FirebaseAuthException (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    /**
     * Lacks Firebase's errorCode parameter.
     */
    public FirebaseAuthException(String detailMessage) {
        super(detailMessage);
    }
}
