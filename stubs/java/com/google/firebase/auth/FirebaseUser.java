// Stand-in for the sign-in service's FirebaseUser: Firebase Auth is not served here. The stand-in
// never has a signed-in user, so nothing creates one; the type is what callers hold.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** A signed-in user of the sign-in service. */
public abstract class FirebaseUser {
    /** The user's ID token; forceRefresh asks for a new one instead of the cached one. */
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
