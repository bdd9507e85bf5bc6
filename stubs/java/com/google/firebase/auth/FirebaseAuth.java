// Stand-in for the sign-in service's FirebaseAuth: Firebase Auth is not served here. A provider
// sign-in (Apple) opens no page: it signs in this device's account at that provider at once, and
// that user stays the current user until signOut(). Its ID token names the provider and the
// account, so the backend finds the same account again on the next sign-in.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The sign-in service as the app reaches it, through getInstance(). */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** This device's account at each provider, made on its first sign-in there. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The user of the last provider sign-in, or null once signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Signs in this device's account at the provider the OAuthProvider names. */
    public synchronized Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        if (provider == null) {
            return Tasks.forException(new IllegalArgumentException("No sign-in provider given"));
        }
        FirebaseUser user = accounts.computeIfAbsent(provider.getProviderId(),
                id -> new FirebaseUser(id, UUID.randomUUID().toString()));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
