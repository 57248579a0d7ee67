// Stand-in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth): the user a sign-in gave.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
