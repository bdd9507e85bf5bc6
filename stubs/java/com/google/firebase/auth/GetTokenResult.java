// Stand-in for the sign-in service's GetTokenResult: Firebase Auth is not served here. The ID
// token of a signed-in user.
package com.google.firebase.auth;

/** An ID token answered by FirebaseUser.getIdToken. */
public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
