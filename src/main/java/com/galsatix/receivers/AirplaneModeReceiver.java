/*
 * On any broadcast it receives, logs the call and restarts movement listening through the
 * MovementObserver singleton. The intent's action and extras are not read.
 */
package com.galsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsatix.manager.CloudLogger;
import com.galsatix.tracker.MovementObserver;

public class AirplaneModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CloudLogger.getInstance().log("method=AirplaneModeReceiver action=startListening();");
        MovementObserver.getInstance().startListening(context);
    }
}
