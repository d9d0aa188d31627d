// Stands in for firebase-auth's FirebaseAuth (the library is not served): signing in with a custom
// token makes a user at once, with no server. The uid is the token's text after a "uid:" prefix, or
// the whole token without one (the backend replacement issues such tokens). Kept in memory only.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final String UID_PREFIX = "uid:";

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        // Empty or null fails the task here; Firebase throws IllegalArgumentException at once.
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        FirebaseUser user = new FirebaseUser(token.startsWith(UID_PREFIX) ? token.substring(UID_PREFIX.length()) : token);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    /** Null when nobody is signed in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
