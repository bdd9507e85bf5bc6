// Stand-in for the sign-in service's AuthResult: Firebase Auth is not served here. What a
// provider sign-in answers.
package com.google.firebase.auth;

/** The outcome of a sign-in: the user now signed in. */
public interface AuthResult {
    FirebaseUser getUser();
}
