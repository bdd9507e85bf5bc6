/*
 * Relays trip tracking broadcasts onto the main event bus. A location broadcast becomes a
 * TripLocationReceivedEvent carrying distance and coordinates, a stopped broadcast becomes a
 * TripEndedEvent, and other actions are ignored.
 */
package com.galsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsatix.GalsatixApplication;
import com.galsatix.events.TripEndedEvent;
import com.galsatix.events.TripLocationReceivedEvent;
import com.google.android.gms.maps.model.LatLng;

public class TrackTripReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals("com.galsatix.TripTrackingService.LocationBroadcast")) {
            // Missing extras default to 0, so an intent without coordinates yields a LatLng of 0,0
            // and a distance of 0.
            Double latitude = intent.getDoubleExtra("latitude", 0);
            Double longitude = intent.getDoubleExtra("longitude", 0);
            float distance = intent.getFloatExtra("distance", 0);

            LatLng tripLatLng = new LatLng(latitude, longitude);

            GalsatixApplication.getMainBus().post(new TripLocationReceivedEvent(distance, tripLatLng));
        } else if(intent.getAction().equals("com.galsatix.TripTrackingService.Stopped")) {
            GalsatixApplication.getMainBus().post(new TripEndedEvent());
        }
    }

}
