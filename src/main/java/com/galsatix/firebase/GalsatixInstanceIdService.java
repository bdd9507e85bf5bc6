package com.galsatix.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Handles callbacks from firebase upon refreshing an instance token
 */
public class GalsatixInstanceIdService extends FirebaseInstanceIdService {
    /**
     * Log tag, 18 characters, within the 23-character limit older Android releases enforce.
     */
    private static final String TAG = "EInstanceIdService";

    /**
     * Token refresh callback
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The full token is written to the debug log on every refresh.
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Currently does nothing with the new token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {


    }
}
