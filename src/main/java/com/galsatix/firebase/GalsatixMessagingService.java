/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications through
 * NotificationHelper. A message with no data payload shows its notification part's title and body,
 * if it has one. A message with data shows the rate notification only when it has a "rate" key,
 * and any other data is ignored. An exception is printed and reported through
 * CloudEventManager.trackCatch instead of propagating.
 */
package com.galsatix.firebase;

import com.galsatix.manager.CloudEventManager;
import com.galsatix.utils.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class GalsatixMessagingService extends FirebaseMessagingService {
    private static final String TAG = "EMessagingService";
    /**
     * This method will be called when a message is received from firebase
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        try {
            if (remoteMessage.getData() == null || remoteMessage.getData().isEmpty()) {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                if (notification != null) {
                    NotificationHelper.sendNotification(this, notification.getTitle(), notification.getBody());
                }
            } else {

                Map<String, String> data = remoteMessage.getData();
                // Only the key's presence is checked; its value is never read.
                if (data.containsKey("rate")) {
                    NotificationHelper.sendRateNotification(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

}
