/*
 * Reports to analytics when the device enters power save mode. On a power-save-mode-changed
 * broadcast it asks PowerManager for the current state, and any exception is reported instead of
 * propagating.
 */
package com.galsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.galsatix.manager.CloudEventManager;

public class PowerSaveModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A broadcast without an action is ignored.
            if(action == null)return;
            if (action.matches(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
            {
                PowerManager powerSaveModeManager =
                        (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean isInPowerSaveMode = powerSaveModeManager.isPowerSaveMode();
                 // Only switching into power save mode is tracked; turning it off sends no event.
                 if (isInPowerSaveMode == true) {
                     CloudEventManager.getInstance().track("Power Saver Mode Turned On");
                 }
            }
        }
        catch (Exception e)
        {
            CloudEventManager.getInstance().trackCatch(e);
        }



    }
}
