// Stand-in for the sign-in service's FirebaseAuth: Firebase Auth is not served here. Nobody is
// ever signed in (getCurrentUser() is null), signOut() does nothing, and a provider sign-in
// answers a failed task saying the service is not available here.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The sign-in service as the app reaches it, through getInstance(). */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Always null: the stand-in signs nobody in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }

    /** Fails at once: no provider sign-in page can be opened here. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String id = provider == null ? "unknown" : provider.getProviderId();
        return Tasks.forException(new UnsupportedOperationException(
                "Sign-in with " + id + " is not available here: the sign-in service is not part of this build"));
    }
}
