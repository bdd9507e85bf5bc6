/*
 * Turns any non-null broadcast into a TripStartedEvent posted on the application's main bus; the
 * intent's action and extras are not inspected.
 */
package com.galsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsatix.GalsatixApplication;
import com.galsatix.events.TripStartedEvent;

public class StartTripReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            GalsatixApplication.getMainBus().post(new TripStartedEvent());
        }

    }

}
