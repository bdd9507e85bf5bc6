/*
 * Builds and posts the app's notifications and cancels them by fixed id. Every sender gets a
 * builder from createNotificationBuilder, which on Android 8.0 and later creates the named channel
 * the first time its id is seen. Most senders then attach a content intent that opens
 * GalsatixActivity over its parent stack, and some add buttons that broadcast to
 * NotificationActionsReceiver. Trip-ended notifications are asynchronous: sendTripNotifications
 * picks the text, sendMapNotification asks SnapshotsManager for a map snapshot or downloads the
 * map image with Glide, and either outcome ends in finishNotificationCall, which posts under id
 * 555. Ids are hard-coded per kind, so senders sharing an id replace each other, and the clear
 * methods cancel by those same ids.
 */
package com.galsatix.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.SnapshotsManager;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.Trip;
import com.galsatix.models.TripSave;
import com.galsatix.receivers.NotificationActionsReceiver;
import com.galsatix.ui.activities.GalsatixActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.squareup.otto.Subscribe;
import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Maintains all the notification builders and notification sending & management.
 */

public class NotificationHelper {

    /**
     * Otto subscriber instance kept in a static field so a bus can hold it; its two handlers
     * finish a map notification from a MapDownloadSuccessEvent or MapDownloadFailedEvent in the
     * same way.
     */
    public static MapNotificationEventReceiver mapNotificationEventReceiver = new MapNotificationEventReceiver();

    /**
     * Broadcast actions that the reminder, trip and push notifications set on intents aimed at
     * NotificationActionsReceiver, so the receiver can tell which button was tapped.
     */
    public static final String ACTION_CLASSIFY = "com.galsatix.trip.classify";
    public static final String ACTION_CLASSIFY_ALL = "com.galsatix.trip.classify.all";
    public static final String ACTION_STOP_TRIP = "com.galsatix.trip.stop";
    public static final String ACTION_CANCEL = "com.galsatix.cancel";
    public static final String ACTION_START_AUTO_TRACKING =
        "com.galsatix.tracking.start";
    public static final String ACTION_STOP_AUTO_TRACKING = "com.galsatix.tracking.stop";
    public static final String ACTION_DONT_SHOW = "com.galsatix.notification.dontshow";
    public static final String ACTION_OPEN_APP_SETTINGS =
        "com.galsatix.trip.open.app.settings";
    /**
     * These strings serve twice: as extra names on the outgoing broadcast and as keys that
     * sendPushNotification reads from a caller's action map, so a map for ACTION_CLASSIFY_ALL must
     * carry its values under these same four names.
     */
    public static final String EXTRA_PERIOD = "STOP_TRACKING_PERIOD";
    public static final String EXTRA_PURPOSE = "CLASSIFICATION_PURPOSE";
    public static final String EXTRA_INCOME_SOURCE = "CLASSIFICATION_INCOME_SOURCE";
    public static final String EXTRA_START_DATE = "CLASSIFICATION_START_DATE";
    public static final String EXTRA_END_DATE = "CLASSIFICATION_END_DATE";

    NotificationChannel channel;

    /**
     * Returns a builder that already carries the small icon, brand color, title and text. On
     * Android 8.0 and later the channel is created only when its id is not yet registered, so the
     * importance, description and vibration passed on later calls for an existing id have no
     * effect; changing them needs a new channel id. Before 8.0 there are no channels and the
     * builder is made without one.
     */
    private static NotificationCompat.Builder createNotificationBuilder(final Context context,
            final String channelId, final String channelDescription,
            final String description, final int importance, final String title,
            final String content, final NotificationManager notificationManager) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                channel = new NotificationChannel(channelId, channelDescription, importance);
                channel.setDescription(description);
                channel.enableVibration(true);
                // Vibration and this pattern are applied only when the channel is first created;
                // after that the system keeps them with the channel.
                channel.setVibrationPattern(
                    new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_galsatix_notification)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryEv))
            .setContentTitle(title)
            .setContentText(content);
        return builder;
    }

    /**
     * Posts the trip-classified confirmation through sendAndAutoDismissNotification on
     * galsatix_channel_6; purpose is forwarded to GalsatixActivity as the PushPurpose extra.
     */
    public static void sendClassificationConfirmationNotification(final Context context, String purpose) {
        sendAndAutoDismissNotification(context, "galsatix_channel_6", "Trip Classified",
            "We will send you a notification every time you classify a trip from notification.",
            context.getString(R.string.trip_classified_confirmation), purpose);
    }

    /**
     * channelName is used as the channel id, and null is passed as the content text, so only the
     * title shows. The notification is posted under id 999, the same id
     * showTrackingCompromisedNotificationIfNeeded uses, so either one replaces the other on
     * screen.
     */
    public static void sendAndAutoDismissNotification(final Context context, String channelName,
                                                       String channelDescription, String description, String title, String purpose) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);

        // getSystemService can return null; the failure is reported to CloudEventManager and
        // nothing is posted.
        if (notificationManager == null) {
            CloudEventManager.getInstance().trackCatch(new Exception("sendAndAutoDismissNotification"));
            return;
        }

        NotificationCompat.Builder builder =
            createNotificationBuilder(context, channelName, channelDescription, description,
                NotificationManager.IMPORTANCE_DEFAULT, title, null,
                notificationManager);

        Intent notificationIntent = new Intent(context, GalsatixActivity.class);
        notificationIntent.putExtra("Type", "TripClassifiedPush");
        // A null purpose leaves the PushPurpose extra out entirely instead of storing a null
        // value.
        if (purpose != null)
            notificationIntent.putExtra("PushPurpose", purpose);
        TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
        stackbuilder.addParentStack(GalsatixActivity.class);
        stackbuilder.addNextIntent(notificationIntent);

        // Every content intent in this class that opens GalsatixActivity with no action uses
        // request code 0. Extras are not part of PendingIntent identity, so FLAG_UPDATE_CURRENT
        // gives all such notifications still on screen the extras of the one posted last.
        PendingIntent resultPendingIntent =
            stackbuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        notificationManager.notify(999, builder.build());
    }

    /**
     * Posts the high-importance stop-trip reminder with a fixed title and text, showing message
     * only in the expanded BigTextStyle view. It uses id 555, which is also the trip-ended map
     * notification's id, so clearStopNotification and finishNotificationCall both remove it.
     */
    public static void sendNotification(final Context context, String title,
        String message) {
        NotificationManager notificationManager = null;
        NotificationManager notificationManagerCompat =
            notificationManager = (NotificationManager)context
            .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder =
            createNotificationBuilder(context, "galsatix_channel_4", "Stop Trip Reminder", "We'll remind you to stop your trip if you have started it manually.", NotificationManager.IMPORTANCE_HIGH,
                "Are you still driving?",
                "Friendly reminder to stop the current trip.", notificationManager);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        Intent notificationIntent = new Intent(context, GalsatixActivity.class);
        notificationIntent
            .putExtra("Type", "NewTripPush");
        TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
        stackbuilder.addParentStack(GalsatixActivity.class);
        stackbuilder.addNextIntent(notificationIntent);

        PendingIntent resultPendingIntent =
            stackbuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        notificationManagerCompat.notify(555, builder.build());
    }

    /**
     * Same reminder as sendNotification but on galsatix_channel_5 under id 444, with a Stop trip
     * button; clearStopReminderNotification removes it.
     */
    public static void sendStopTripReminderNotification(final Context context) {
        NotificationManager notificationManager = null, notificationManagerCompat = null;
        notificationManagerCompat = notificationManager =
            (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder =
            createNotificationBuilder(context, "galsatix_channel_5", "Stop Trip Reminder", "We'll remind you to stop your trip if you have started it manually.", NotificationManager.IMPORTANCE_HIGH,
                "Are you still driving?",
                "Friendly reminder to stop the current trip.", notificationManager);

        Intent stopIntent = new Intent(context, NotificationActionsReceiver.class)
            .setAction(ACTION_STOP_TRIP);

        // Request code 2 is also used by the work classify button in finishNotificationCall, but
        // PendingIntent identity compares the action too, and ACTION_STOP_TRIP differs from
        // ACTION_CLASSIFY, so the two stay separate.
        PendingIntent stopPendingIntet = PendingIntent.getBroadcast(context,
            2, stopIntent, PendingIntent.FLAG_MUTABLE
                | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent notificationIntent = new Intent(context, GalsatixActivity.class);
        notificationIntent
            .putExtra("Type", "NewTripPush");
        TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
        stackbuilder.addParentStack(GalsatixActivity.class);
        stackbuilder.addNextIntent(notificationIntent);

        PendingIntent resultPendingIntent =
            stackbuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_UPDATE_CURRENT);

        builder.clearActions();
        builder.setContentIntent(resultPendingIntent)
            .addAction(R.drawable.ic_trips_white_selected,
                context.getString(R.string.stop_trip),
                stopPendingIntet);

        notificationManagerCompat.notify(444, builder.build());
    }

    /**
     * Fixed English text under id 666 on galsatix_channel_2; passing null extras makes the tap
     * carry Type=NewTripPush.
     */
    public static void sendRebootNotification(final Context context) {
        String title = "Open Galsatix to improve trip detection accuracy",
            text = "Tap here or open Galsatix to improve automatic trip tracking accuracy";
        sendPushNotification(context, "galsatix_channel_2", "Phone Restart Reminder", "We'll remind you to open the Galsatix app when you turn on your phone so trip detection can be setup properly.", title, text, 666, null, null, null);
    }

    /**
     * Uses id 333 on galsatix_channel_trip; sendTripStoppedBecauseNoAlarmPermission shares the
     * channel but uses 334, so both can be shown at once.
     */
    public static void sendIgnoredTripNotification(final Context context) {
        String title = context.getString(R.string.trip_in_progress_outside_hours_title);
        String text = context.getString(R.string.trip_in_progress_outside_hours_description);
        sendPushNotification(context, "galsatix_channel_trip", "Trip In Progress Alert",
            "We'll let you know when a trip is in progress.", title, text, 333, null, null, null);
    }

    /**
     * Tapping opens the system screen that grants exact-alarm scheduling to this package, placed
     * above GalsatixActivity's parent stack by the resultIntent overload of sendPushNotification.
     */
    public static void sendTripStoppedBecauseNoAlarmPermission(final Context context) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        String title = context.getString(R.string.trip_in_progress_stopped_no_alarm_permission_title);
        String text = context.getString(R.string.trip_in_progress_stopped_no_alarm_permission_description);
        sendPushNotification(context, "galsatix_channel_trip", "Trip In Progress Alert",
            "We'll let you know when a trip is in progress.", title, text, 334, null, null, null, intent);
    }

    /**
     * Fixed English text under id 777 on galsatix_channel_3; clearAllNotifications cancels it.
     */
    public static void sendGpsLostNotification(final Context context) {
        String title = "Heads up!", text = "Turn GPS On for trips to be recorded";
        sendPushNotification(context, "galsatix_channel_3", "GPS Off Alert",
            "We'll let you know if GPS is off, as we need GPS to track trips.", title, text, 777, null, null, null);
    }

    /**
     * A StartButton type skips the hourly throttle in shouldShowTrackerCompromisedNotification;
     * any other type posts only when at least an hour has passed since the stored time. The time
     * is stored before posting, so a later non-StartButton call within the hour is suppressed even
     * if this post did nothing because the manager was null.
     */
    public static void showTrackingCompromisedNotificationIfNeeded(final Context context, final String type) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        if("StartButton".equals(type)
            || shouldShowTrackerCompromisedNotification(context)){
                preferences.setLong("LAST_TRIP_COMPROMISED_NOTIFICATION_TIME", System.currentTimeMillis());
                // The computed text is passed as the message and as the expanded big text; the
                // title is the galsatix_cannot_record_your_trips string, and
                // make_sure_location_permission becomes the channel description.
                String title = getTrackingCompromisedMessage(context);
                List<Pair<String, String>> intentExtras = new ArrayList<Pair<String, String>>();
                // A non-null extras list makes the ten-argument sendPushNotification set
                // ACTION_OPEN_APP_SETTINGS and FLAG_ACTIVITY_SINGLE_TOP on the tap intent and copy
                // this redirect extra onto it.
                intentExtras.add(new Pair<>("redirect", ACTION_OPEN_APP_SETTINGS));
                sendPushNotification(context, "no_bg_location_granted", "No background location granted",
                        context.getString(R.string.make_sure_location_permission),
                        context.getString(R.string.galsatix_cannot_record_your_trips), title,999, new NotificationCompat.BigTextStyle()
                                .bigText(title), intentExtras, null);
        }
    }

    /**
     * @return true if the last notification was sent at least 60 minutes ago
     */
    private static boolean shouldShowTrackerCompromisedNotification(final Context context) {

        UserPreferences preferences = UserPreferences.getInstance(context);
        // A null preferences object suppresses the notification rather than throwing.
        if(preferences ==null)
            return false;
        else{
            boolean shouldShow = false;
            // A missing timestamp reads as 0, so diff equals the whole current epoch time and the
            // first call always returns true.
            long lastSentTime = preferences.getLong("LAST_TRIP_COMPROMISED_NOTIFICATION_TIME",0);
            long diff = System.currentTimeMillis() - lastSentTime;
            final long MILLISECONDS_IN_AN_HOUR = 60  * 60 * 1000;
            // For example, last sent at 5,000,000 ms and now at 8,599,999 ms gives a diff of
            // 3,599,999, one short of 3,600,000, so false; one millisecond later it is true. If
            // the clock moves back, diff goes negative and stays false until an hour past the
            // stored time.
            if(diff >= MILLISECONDS_IN_AN_HOUR)
                shouldShow = true;
            return shouldShow;
        }
    }

    /**
     * Without location permission the text asks for it, picking the all-the-time wording when the
     * SDK is above Q (API 29), that is Android 11 and later; with permission granted, the text
     * points to GPS instead.
     */
    private static String getTrackingCompromisedMessage(final Context context) {
        String messageText;
        if (!PermissionUtil.checkLocationPermission(context)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                messageText = context.getString(R.string.trips_wont_tracked_permission_on);
            } else {
                messageText = context.getString(R.string.trips_wont_tracked_permission_all_time);
            }
        } else {
            messageText = context.getString(R.string.trips_wont_tracked_gps_on);
        }
        return messageText;
    }

    /**
     * Variant whose tap opens the given resultIntent on top of GalsatixActivity's parent stack.
     * Each entry in actions becomes one button. The map key "KEY_BUTTON_TEXT" gives the label and
     * "KEY_BUTTON_TYPE" gives the broadcast action.
     */
    public static void sendPushNotification(final Context context,
        String channelName, String channelDescription, String description, String title, String message,
        final int id, NotificationCompat.Style style, List<Pair<String, String>> intentExtras, final List<Map<String, String>> actions, final Intent resultIntent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        // This overload and the ten-argument one always create the channel at default importance.
        NotificationCompat.Builder builder =
            createNotificationBuilder(context, channelName, channelDescription, description,
                NotificationManager.IMPORTANCE_DEFAULT, title, message,
                notificationManager);

        builder.setAutoCancel(true);

        if(style != null) {
            builder.setStyle(style);
        }

        TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
        stackbuilder.addParentStack(GalsatixActivity.class);
        // resultIntent is added as is; this overload does not read intentExtras and adds no Type
        // extra, so whatever the tap should open must already be set on resultIntent.
        stackbuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent =
                stackbuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        builder.clearActions();

        if (actions != null) {
            for (Map<String, String> action : actions) {
                String text = action.get("KEY_BUTTON_TEXT");
                Intent intent = new Intent(context, NotificationActionsReceiver.class);
                String actionData = action.get("KEY_BUTTON_TYPE");
                // A map without KEY_BUTTON_TYPE still yields a button whose broadcast has no
                // action; the check keeps the switch from receiving null, which would throw.
                if (actionData != null) {
                    intent.setAction(actionData);
                    // Only these two types copy extras from the map; any other type sends just the
                    // action. For example, a map with KEY_BUTTON_TYPE set to
                    // ACTION_STOP_AUTO_TRACKING and STOP_TRACKING_PERIOD set to "2" sends a
                    // com.galsatix.tracking.stop broadcast whose STOP_TRACKING_PERIOD extra is
                    // "2"; a missing key gives a null extra.
                    switch (actionData) {
                        case ACTION_STOP_AUTO_TRACKING:
                            intent.putExtra(EXTRA_PERIOD, action.get(EXTRA_PERIOD));
                            break;
                        case ACTION_CLASSIFY_ALL:
                            intent.putExtra(EXTRA_PURPOSE, action.get(EXTRA_PURPOSE));
                            intent.putExtra(EXTRA_INCOME_SOURCE, action.get(EXTRA_INCOME_SOURCE));
                            intent.putExtra(EXTRA_START_DATE, action.get(EXTRA_START_DATE));
                            intent.putExtra(EXTRA_END_DATE, action.get(EXTRA_END_DATE));
                            break;
                    }
                }
                // Every button uses request code 1 with FLAG_UPDATE_CURRENT, so two buttons of the
                // same type resolve to one PendingIntent carrying the extras of the last one
                // built; a type of ACTION_CLASSIFY would likewise share the personal classify
                // button's PendingIntent from finishNotificationCall.
                PendingIntent stopPendingIntet = PendingIntent.getBroadcast(context,
                    1, intent, PendingIntent.FLAG_MUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT);
                // Every button gets the ic_business_line icon whatever its type.
                builder.addAction(R.drawable.ic_business_line,
                    text,
                    stopPendingIntet);
            }
        }

        notificationManager.notify(id, builder.build());
    }

    /**
     * Same flow as the resultIntent overload, but the tap opens GalsatixActivity: with
     * intentExtras it is a single-top launch carrying ACTION_OPEN_APP_SETTINGS and those extras,
     * without them it carries Type=NewTripPush. The buttons are built the same way, including the
     * shared request code 1.
     */
    public static void sendPushNotification(final Context context,
                                            String channelName, String channelDescription, String description, String title, String message,
                                            final int id, NotificationCompat.Style style, List<Pair<String, String>> intentExtras, final List<Map<String, String>> actions) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        NotificationCompat.Builder builder =
            createNotificationBuilder(context, channelName, channelDescription, description,
                NotificationManager.IMPORTANCE_DEFAULT, title, message,
                notificationManager);

        builder.setAutoCancel(true);

        if(style != null) {
            builder.setStyle(style);
        }
        Intent notificationIntent = new Intent(context, GalsatixActivity.class);
        if (intentExtras != null) {
            // The action is set whenever the list is non-null, even when it is empty; besides
            // routing, it makes this content PendingIntent differ from the action-less
            // request-code-0 ones, so their extras cannot overwrite each other.
            notificationIntent.setAction(ACTION_OPEN_APP_SETTINGS);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            for (Pair<String, String> intentExtra : intentExtras) {
                // A key repeated in the list keeps its last value, since putExtra replaces by
                // name.
                notificationIntent.putExtra(intentExtra.first, intentExtra.second);
            }
        } else {
            notificationIntent.putExtra("Type", "NewTripPush");
        }
        TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
        stackbuilder.addParentStack(GalsatixActivity.class);
        stackbuilder.addNextIntent(notificationIntent);

        PendingIntent resultPendingIntent =
            stackbuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        builder.clearActions();

        if (actions !=null) {
            for (Map<String, String> action : actions) {
                String text = action.get("KEY_BUTTON_TEXT");
                Intent intent = new Intent(context, NotificationActionsReceiver.class);
                String actionData = action.get("KEY_BUTTON_TYPE");
                if (actionData != null) {
                    intent.setAction(actionData);
                    switch (actionData) {
                        case ACTION_STOP_AUTO_TRACKING:
                            intent.putExtra(EXTRA_PERIOD, action.get(EXTRA_PERIOD));
                            break;
                        case ACTION_CLASSIFY_ALL:
                            intent.putExtra(EXTRA_PURPOSE, action.get(EXTRA_PURPOSE));
                            intent.putExtra(EXTRA_INCOME_SOURCE, action.get(EXTRA_INCOME_SOURCE));
                            intent.putExtra(EXTRA_START_DATE, action.get(EXTRA_START_DATE));
                            intent.putExtra(EXTRA_END_DATE, action.get(EXTRA_END_DATE));
                            break;
                    }
                }
                PendingIntent stopPendingIntet = PendingIntent.getBroadcast(context,
                    1, intent, PendingIntent.FLAG_MUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_business_line,
                    text,
                    stopPendingIntet);
            }
        }

        notificationManager.notify(id, builder.build());
    }


    /**
     * Id 555 is shared by sendNotification's stop reminder and the trip-ended map notification, so
     * this removes whichever of them is showing.
     */
    public static void clearStopNotification(final Context context) {
        clearNotification(context, 555);
    }

    /**
     * Removes the Stop trip reminder posted by sendStopTripReminderNotification under id 444.
     */
    public static void clearStopReminderNotification(final Context context) {
        clearNotification(context, 444);
    }

    /**
     * Cancelling an id that is not showing does nothing.
     */
    public static void clearNotification(final Context context, final int notificationId) {
        NotificationManager notificationManager
            = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId); // will cancel the notification we created earlier
    }

    /**
     * Covers ids 555, 444, 666, 777 and 888 only; 333, 334, 999 and any id a caller passes to
     * sendPushNotification stay on screen.
     */
    public static void clearAllNotifications(final Context context) {
        NotificationManager notificationManager
            = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(555); // will cancel the notification we created earlier
        notificationManager.cancel(444); // will cancel the notification we created earlier
        notificationManager.cancel(666); // will cancel the notification we created earlier
        notificationManager.cancel(777); // will cancel the notification we created earlier
        notificationManager.cancel(888); // will cancel the notification we created earlier
    }

    /**
     * Chooses the trip-ended text and hands off to sendMapNotification; a null trip posts nothing.
     * The snapped map image URL is preferred, and the plain map URL is used when it is empty. A
     * favorite trip with a purpose wins; otherwise a set purpose is shown; with no purpose the
     * text stays null so the deduction text is built later.
     */
    public static void sendTripNotifications(Context context, Trip newTrip) {
        if (newTrip == null) return;

        String url = StringUtils.isEmpty(newTrip.getSnappedMapboxImageUrl()) ? newTrip.getMapboxUrl() :
            newTrip.getSnappedMapboxImageUrl();

        if (newTrip.getFavoriteTrip() != null && !TextUtils.isEmpty(newTrip.getFavoriteTrip().getPurpose())) {
            String message = String.format(context.getString(R.string.favorite_trip_ended_message_notification_text),
                newTrip.getFavoriteTrip().getPurpose());
            String title = context.getString(R.string.dialog_title);
            sendMapNotification(context, title, message, url, false, newTrip);
        } else if (newTrip.getPurpose() != null) {
            // For example, purpose "Work" with income source "Delivery" fills the template with
            // "Delivery"; an empty income source fills it with "Work".
            String purposeOrIncomeSource = TextUtils.isEmpty(newTrip.getIncomeSource())
                ? newTrip.getPurpose() : newTrip.getIncomeSource();
            String message = context.getString(R.string.favorite_trip_ended_message_notification_text,
                purposeOrIncomeSource);
            String title = context.getString(R.string.dialog_title);
            sendMapNotification(context, title, message, url, false, newTrip);
        } else {
            sendMapNotification(context, context.getString(R.string.dialog_title), null, url, false, newTrip);
        }
    }

    /**
     * The title and actions arguments are not read here: the public overload always gets
     * dialog_title and withActions true, so trip notifications from this path get the personal and
     * work classify buttons.
     */
    private static void sendMapNotification(Context context, String title, String text, String url, boolean actions, Trip newTrip) {

        if (text == null) {
            // A zero deduction uses the text without an amount; otherwise the absolute value fills
            // the template, so a deduction of -12 displays as 12.
            if (newTrip.getDeduction() == 0) {
                text = context.getString(R.string.trip_ended_message_notification_text_without_value);
            } else {
                text = context.getString(R.string.trip_ended_message_notification_text,
                    Math.abs(newTrip.getDeduction()));
            }
        }

        // If the snapshot path throws synchronously, the error is reported and the call is
        // repeated with no trip, which skips SnapshotsManager and goes straight to the Glide
        // download of url.
        try {
            sendMapNotification(context, context.getString(R.string.dialog_title), text, url, true, newTrip, null);
        } catch (Exception e) {
            CloudEventManager.getInstance().trackCatch(e);
            sendMapNotification(context,
                context.getString(R.string.dialog_title), text,
                url, true, null, null);
        }

    }

    /**
     * Loads url as a Bitmap into a CustomTarget and turns Glide's callbacks into the Tasks-style
     * listeners: a ready bitmap goes to onSuccess, a failed load to onFailure with an exception,
     * and a cleared load to onFailure with null. Glide reports a null url as a failed load, so the
     * failure listener runs then too.
     */
    private static void loadFromUrl(Context context, String url, OnSuccessListener<Bitmap> onSuccessListener, OnFailureListener onFailureListener) {
        Glide.with(context).asBitmap().load(url).
            into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    onSuccessListener.onSuccess(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Treating a cleared load as a failure keeps the caller's completion path
                    // running, so the map notification is still posted.
                    onFailureListener.onFailure(null);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    onFailureListener.onFailure(new Exception("map image load failed"));
                }
            });
    }

    /**
     * Posts the trip-ended notification once a map image has arrived or failed to arrive. The
     * builder is created first and captured by both listeners, which complete it through
     * finishNotificationCall, so the post happens on whichever thread the snapshot or Glide
     * callback runs.
     */
    public static void sendMapNotification(final Context context, final String title,
        final String message, String url, boolean withActions, Trip newTrip, TripSave newTripSave) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            CloudEventManager.getInstance().trackCatch(new Exception("sendMapNotificationFailed"));
            return;
        }

        NotificationCompat.Builder builder =
                createNotificationBuilder(context, "galsatix_channel_1", "Trip Completed", "We will send you a notification every time you complete a new trip.", NotificationManager.IMPORTANCE_HIGH,
                        title, message,
                        notificationManager);

        // Placeholder content intent: a bare GalsatixActivity launch with request code 0.
        // finishNotificationCall replaces it with the NewTripPush stack only when withActions is
        // true, so without actions a tap opens GalsatixActivity with no extras.
        PendingIntent emptyPendingIntent =
                PendingIntent.getActivity(context, 0, new Intent(context, GalsatixActivity.class),
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(emptyPendingIntent);

        CloudLogger.getInstance().log("building notification with title: "+title);
        // On success the bitmap becomes both the large icon and the expanded big picture, with
        // title and message kept as the expanded title and summary.
        OnSuccessListener<Bitmap> onSuccessListener = snapshot -> {

            builder.setLargeIcon(snapshot)
                    .setCategory(Notification.CATEGORY_STATUS)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigLargeIcon(snapshot)
                            .bigPicture(snapshot)
                            .setBigContentTitle(title)
                            .setSummaryText(message));

            CloudLogger.getInstance().log("notification map downloaded");
            finishNotificationCall(context, builder, notificationManager, withActions);

        };

        // A failure still posts, so the notification appears without a map image rather than not
        // at all.
        OnFailureListener onFailureListener = failure -> {
            CloudLogger.getInstance().log("notification map downloading failed");
            finishNotificationCall(context, builder, notificationManager, withActions);
        };

        // Fall back to the map image URL when the snapshot cannot be produced
        if (newTrip != null) {
            // The error callback hands over to loadFromUrl with the application context rather
            // than the caller's.
            SnapshotsManager.getInstance().process(newTrip, onSuccessListener,
                    error -> loadFromUrl(GalsatixApplication.getInstance(), url, onSuccessListener, onFailureListener),
                    -1);
        } else if (newTripSave != null) {
            SnapshotsManager.getInstance().processTripSave(newTripSave, onSuccessListener,
                    error -> loadFromUrl(GalsatixApplication.getInstance(), url, onSuccessListener, onFailureListener),
                    -1);
        } else {
            // With neither a trip nor a trip save, only the URL download is tried.
            loadFromUrl(context, url, onSuccessListener, onFailureListener);
        }
    }

    /**
     * Completes and posts a trip-ended notification under id 555. With actions it sets the
     * NewTripPush content intent and adds a Personal button and a default-work button, both
     * broadcasting ACTION_CLASSIFY with the purpose, plus the default income source for work, as
     * extras.
     */
    private static void finishNotificationCall(Context context, NotificationCompat.Builder builder,
        NotificationManager notificationManager, boolean withActions) {
        CloudLogger.getInstance().log("finishing notification");
        Intent notificationIntent = new Intent(context, GalsatixActivity.class);
        notificationIntent
            .putExtra("Type", "NewTripPush");
        TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
        stackbuilder.addParentStack(GalsatixActivity.class);
        stackbuilder.addNextIntent(notificationIntent);

        PendingIntent resultPendingIntent =
            stackbuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        CloudLogger.getInstance().log("notification creating actions");
        if (withActions) {
            String personalPurpose = context.getString(R.string.str_personal);
            String workPurpose = UserPreferences.getInstance(context)
                .getDefaultWorkPurpose(context);
            String incomeSource = UserPreferences.getInstance(context).getDefaultIncomeSource();
            Timber.d("default work purpose=" + workPurpose);

            Intent personalIntent = new Intent(context, NotificationActionsReceiver.class)
                .setAction(ACTION_CLASSIFY)
                .putExtra(EXTRA_PURPOSE, personalPurpose);
            // Both classify broadcasts share component and action, so only their request codes, 1
            // and 2, keep them apart; with a single code, FLAG_UPDATE_CURRENT would give both
            // buttons the extras of the intent built last.
            PendingIntent personalPendingIntent = PendingIntent.getBroadcast(context,
                1, personalIntent, PendingIntent.FLAG_MUTABLE
                    | PendingIntent.FLAG_UPDATE_CURRENT);

            Intent workIntent = new Intent(context, NotificationActionsReceiver.class)
                .setAction(ACTION_CLASSIFY)
                .putExtra(EXTRA_PURPOSE, workPurpose)
                .putExtra(EXTRA_INCOME_SOURCE, incomeSource);
            PendingIntent workPendingIntet = PendingIntent.getBroadcast(context,
                2, workIntent, PendingIntent.FLAG_MUTABLE
                    | PendingIntent.FLAG_UPDATE_CURRENT);

            builder.clearActions();
            builder.setContentIntent(resultPendingIntent)
                .addAction(R.drawable.ic_personal_white,
                    personalPurpose,
                    personalPendingIntent)
                .addAction(R.drawable.ic_trips_white_selected,
                    workPurpose,
                    workPendingIntet);
        }

        // Cancelling id 555 first removes sendNotification's stop reminder or an earlier trip
        // notification, so this one is posted anew rather than updating the old one in place.
        clearStopNotification(context);

        CloudLogger.getInstance().log("sending notification to the manager");
        notificationManager.notify(555, builder.build());
        CloudLogger.getInstance().log("notification sent successfully");
    }


    /**
     * Otto handlers that take the context, builder, manager and actions flag carried by either
     * event and pass them to finishNotificationCall unchanged.
     */
    private static class MapNotificationEventReceiver {
        @Subscribe
        public void mapDownloadSuccess(MapDownloadSuccessEvent event) {
            finishNotificationCall(event.context, event.builder, event.notificationManager, event.withActions);
        }

        @Subscribe
        public void mapDownloadFailed(MapDownloadFailedEvent event) {
            finishNotificationCall(event.context, event.builder, event.notificationManager, event.withActions);
        }

    }

    /**
     * Holds the four values finishNotificationCall needs; MapDownloadFailedEvent has the same
     * shape and differs only in its type, which Otto uses to pick the handler.
     */
    private static class MapDownloadSuccessEvent {
        MapDownloadSuccessEvent(Context context, NotificationCompat.Builder builder, NotificationManager notificationManager, boolean withActions) {
            this.context = context;
            this.builder = builder;
            this.notificationManager = notificationManager;
            this.withActions = withActions;
        }

        Context context;
        NotificationCompat.Builder builder;
        NotificationManager notificationManager;
        boolean withActions;
    }

    private static class MapDownloadFailedEvent {
        MapDownloadFailedEvent(Context context, NotificationCompat.Builder builder, NotificationManager notificationManager, boolean withActions) {
            this.context = context;
            this.builder = builder;
            this.notificationManager = notificationManager;
            this.withActions = withActions;
        }

        Context context;
        NotificationCompat.Builder builder;
        NotificationManager notificationManager;
        boolean withActions;
    }

    /**
     * Posts a rating prompt under id 888 whose expanded view is a row of five stars. Stars one to
     * four broadcast the "support" action with request code 3, and star five broadcasts "rate"
     * with request code 4. These broadcasts name no component, so they reach only receivers
     * registered for those action strings.
     */
    public static void sendRateNotification(final Context context) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_rate_us);
        contentView.setImageViewResource(R.id.star1, R.drawable.ic_star_empty);
        contentView.setImageViewResource(R.id.star2, R.drawable.ic_star_empty);
        contentView.setImageViewResource(R.id.star3, R.drawable.ic_star_empty);
        contentView.setImageViewResource(R.id.star4, R.drawable.ic_star_empty);
        contentView.setImageViewResource(R.id.star5, R.drawable.ic_star_empty);

        Intent intentSupport = new Intent();
        intentSupport.setAction("support");
        PendingIntent pendingIntentSupport = PendingIntent.getBroadcast(context, 3, intentSupport, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentRate = new Intent();
        intentRate.setAction("rate");
        PendingIntent pendingIntentRate = PendingIntent.getBroadcast(context, 4, intentRate, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        contentView.setOnClickPendingIntent(R.id.star1, pendingIntentSupport);
        contentView.setOnClickPendingIntent(R.id.star2, pendingIntentSupport);
        contentView.setOnClickPendingIntent(R.id.star3, pendingIntentSupport);
        contentView.setOnClickPendingIntent(R.id.star4, pendingIntentSupport);
        contentView.setOnClickPendingIntent(R.id.star5, pendingIntentRate);

        // The chained setters repeat the icon, color, title and text that
        // createNotificationBuilder already applied; auto-cancel removes the notification once its
        // content is tapped.
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(context,
                "galsatix_channel_7", "Rate Galsatix", "We'll ask how you would rate Galsatix.",
                NotificationManager.IMPORTANCE_DEFAULT, "Hey there!", "How would you rate Galsatix?",
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
            .setSmallIcon(R.drawable.ic_galsatix_notification)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryEv))
            .setContentTitle("Hey there!")
            .setContentText("How would you rate Galsatix?")
            .setCustomBigContentView(contentView)
            .setAutoCancel(true);

        Intent notificationIntent = new Intent(context, GalsatixActivity.class);
        notificationIntent
            .putExtra("Type", "NewTripPush");
        TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
        stackbuilder.addParentStack(GalsatixActivity.class);
        stackbuilder.addNextIntent(notificationIntent);

        PendingIntent resultPendingIntent =
            stackbuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager)
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 888 is among the ids clearAllNotifications cancels.
        notificationManager.notify(888, notificationBuilder.build());
    }
}
