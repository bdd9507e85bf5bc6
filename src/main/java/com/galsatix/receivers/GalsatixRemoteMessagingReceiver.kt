/*
 * Receives Firebase push messages on top of the Braze messaging service and turns their data
 * payload into either a local notification or a tracking command. A payload with both a non-empty
 * title and a non-empty message is shown as a notification, and handling ends there: no action
 * runs and the Braze handler is not reached. Otherwise the KEY_ACTION value may start or stop
 * movement listening, and then the message goes to the Braze handler.
 */
package com.galsatix.receivers

import com.braze.push.BrazeFirebaseMessagingService
import com.galsatix.GalsatixApplication
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.tracker.MovementObserver
import com.galsatix.utils.NotificationHelper
import com.galsatix.utils.retrofit.RequestManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonSyntaxException
import timber.log.Timber

class GalsatixRemoteMessagingReceiver : BrazeFirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.d("FCM on new message received")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.d("FCM Message data payload: " + remoteMessage.data)
            // A true result means a notification was posted, so return early; payloads without a
            // title or message fall through to the action check.
            if (sendNotification(remoteMessage.data))
                return
            performAction(remoteMessage.data)
        }

        // Handle any Braze notifications.
        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(applicationContext, remoteMessage)
    }

    private fun performAction(data: Map<String, String>) {
        val action = data[KEY_ACTION]
        if (action != null && action.isNotEmpty()) {
            CloudLogger.getInstance().forceLog("FCM performAction $action")
            // Any action other than these two is logged above and otherwise ignored.
            when (action) {
                "com.galsatix.tracking.start" -> //capture movement
                    MovementObserver.getInstance().startListening(GalsatixApplication.getInstance())
                "com.galsatix.tracking.stop" -> //stop movement
                    MovementObserver.getInstance().stopListening(GalsatixApplication.getInstance())
            }
        }
    }

    /**
     * Returns false when the message or title is missing or empty. Buttons come from a JSON array
     * under KEY_BUTTONS: an absent or empty value gives null, and malformed JSON is reported and
     * leaves an empty list, so the notification still posts without buttons.
     */
    private fun sendNotification(data: Map<String, String>): Boolean {
        val message = data[KEY_MESSAGE]
        if (message == null || message.isEmpty())
            return false

        val title = data[KEY_TITLE]
        if (title == null || title.isEmpty())
            return false

        val buttonsJson = data[KEY_BUTTONS]
        var actionButtons: ArrayList<*>? = null
        if (buttonsJson != null && buttonsJson.isNotEmpty()) {
            actionButtons = ArrayList<Any>()
            try {
                actionButtons = RequestManager.getGson().fromJson(buttonsJson, ArrayList::class.java)
            } catch (e: JsonSyntaxException) {
                CloudEventManager.getInstance().trackCatch(e)
            }
        }

        CloudLogger.getInstance().forceLog("FCM sendNotification=$data")
        NotificationHelper.sendPushNotification(GalsatixApplication.getInstance(), "galsatix_channel_7",
                "Remote Notifications", "Galsatix notifications", title, message, 999,
                null, null, actionButtons as List<Map<String, String>>?)

        return true
    }

    companion object {
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_BUTTONS = "KEY_BUTTONS"
        const val KEY_BUTTON_TYPE = "KEY_BUTTON_TYPE"
        const val KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT"
        const val KEY_ACTION = "KEY_ACTION"
    }
}
