// Stand-in for the sign-in service's AuthResult: Firebase Auth is not served here. What a
// successful sign-in answers (never produced by the stand-in).
package com.google.firebase.auth;

/** The outcome of a sign-in: the user now signed in. */
public interface AuthResult {
    FirebaseUser getUser();
}
