// Stand-in for the sign-in service's FirebaseUser: Firebase Auth is not served here. A user
// signed in through a provider (see FirebaseAuth); its ID token is "<provider>:<uid>".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A signed-in user of the sign-in service. */
public class FirebaseUser {
    private final String providerId;
    private final String uid;

    FirebaseUser(String providerId, String uid) {
        this.providerId = providerId;
        this.uid = uid;
    }

    /** The user's ID token; the stand-in's token does not expire, so forceRefresh changes nothing. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(providerId + ":" + uid));
    }
}
