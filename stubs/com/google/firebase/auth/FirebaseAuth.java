// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth), which no registry serves:
// a sign-in service kept on the device. Email accounts and Facebook users live in the app's SharedPreferences
// "firebase_auth"; results come back through play-services-tasks Tasks, already complete, with the failures
// Firebase gives: malformed email or wrong password (FirebaseAuthInvalidCredentialsException), password under
// 6 characters (FirebaseAuthWeakPasswordException), email taken (FirebaseAuthUserCollisionException), unknown
// email (FirebaseAuthInvalidUserException).
package com.google.firebase.auth;

import android.content.SharedPreferences;
import android.content.Context;
import android.util.Patterns;

import com.facebook.Profile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final SharedPreferences prefs;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        prefs = app.getApplicationContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    /** The default app's instance; like the real one, throws IllegalStateException before FirebaseApp.initializeApp. */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        // a new default app (a new install) gets its own accounts
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        String key = "email:" + email.toLowerCase();
        if (prefs.contains(key + ":uid")) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
        }
        String uid = newUid();
        prefs.edit().putString(key + ":uid", uid).putString(key + ":password", password).apply();
        return signedIn(new FirebaseUser(uid, null));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        String key = "email:" + email.toLowerCase();
        String uid = prefs.getString(key + ":uid", null);
        if (uid == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier."));
        }
        if (!password.equals(prefs.getString(key + ":password", null))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password."));
        }
        return signedIn(new FirebaseUser(uid, null));
    }

    /** A Facebook credential signs in (or first makes) the user of the current Facebook Profile, named after it. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Profile profile = Profile.getCurrentProfile();
        String key = credential.provider + ":" + (profile != null ? profile.getId() : credential.token);
        String uid = prefs.getString(key + ":uid", null);
        if (uid == null) uid = newUid();
        String name = profile != null ? profile.getName() : prefs.getString(key + ":name", null);
        prefs.edit().putString(key + ":uid", uid).putString(key + ":name", name).apply();
        return signedIn(new FirebaseUser(uid, name));
    }

    public synchronized FirebaseUser getCurrentUser() {
        String uid = prefs.getString("current:uid", null);
        return uid == null ? null : new FirebaseUser(uid, prefs.getString("current:name", null));
    }

    public synchronized void signOut() {
        prefs.edit().remove("current:uid").remove("current:name").apply();
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        prefs.edit().putString("current:uid", user.getUid()).putString("current:name", user.getDisplayName()).apply();
        return Tasks.forResult(() -> user);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
