// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth): the served sign-in page
// runs in Google Play services, which this host lacks. The sign-in intent opens no page: it carries
// this device's Google account (made on first use), with what the options ask for, and that intent
// handed back as the page's result signs the account in (GoogleSignIn.getSignedInAccountFromIntent).
// The server auth code names the account ("google:<id>") so the backend finds the same account on
// the next sign-in. GoogleSignInOptions and GoogleSignInAccount are the served ones
// (play-services-base).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.UUID;

/** Signs the device's Google account in to the app, and out again. */
public class GoogleSignInClient {
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final String EXTRA_OPTIONS = "googleSignInOptions";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The sign-in page's intent, for startActivityForResult. */
    public Intent getSignInIntent() {
        SharedPreferences prefs = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        String id = prefs.getString("device_account_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_account_id", id).apply();
        }
        String email = options.getScopes().contains(new Scope("email")) ? "google-" + id.substring(0, 8) + "@gmail.example" : null;
        String code = options.isServerAuthCodeRequested() ? "google:" + id : null;
        // The served account's own constructor (version 3, as its factories make it): id, ID token,
        // email, name, photo, server auth code, expiry (s), obfuscated id, scopes, given/family name.
        GoogleSignInAccount account = new GoogleSignInAccount(3, id, null, email, null, null, code,
                Long.MAX_VALUE / 1000, id, new ArrayList<>(options.getScopes()), null, null);
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName())
                .putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_OPTIONS, options);
    }

    /** Forgets the signed-in account; the device's account stays for the next sign-in. */
    public Task<Void> signOut() {
        Storage.getInstance(context).clear();
        return Tasks.forResult(null);
    }
}
