// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): the served sign-in needs Google
// Play services, which this host lacks. See GoogleSignInClient for how a sign-in runs; the
// signed-in account is kept in the served sign-in Storage (the app's preferences) until signOut().
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Entry to Google sign-in. */
public final class GoogleSignIn {
    /** Google's status code for a sign-in the user left without choosing an account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    /** The app, from the last client made: a sign-in's result is kept in its Storage. */
    private static Context app;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        app = context.getApplicationContext();
        return new GoogleSignInClient(app, options);
    }

    /** The account signed in last, or null when none is (or it signed out). */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
    }

    /**
     * The account the sign-in page's result carries, now signed in; a result without one (the page
     * left without choosing) fails with ApiException.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(GoogleSignInClient.EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in cancelled")));
        }
        GoogleSignInOptions options = data.getParcelableExtra(GoogleSignInClient.EXTRA_OPTIONS);
        if (app != null) {
            Storage.getInstance(app).saveDefaultGoogleSignInAccount(account, options);
        }
        return Tasks.forResult(account);
    }
}
