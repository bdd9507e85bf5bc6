/*
 * Builds and reposts the ongoing trip notification from UserPreferences and the CurrentTripState
 * singleton. buildNotification picks the phase through getNotificationType and formats the
 * distance and either the elapsed time or the deduction. It then hands these to
 * getTripLiveNotificationBuilder, which picks layouts per phase and fills them through
 * getCustomRemoteView. updateNotification rebuilds everything from current state on every call, so
 * callers only invoke it after the trip state changes. Button taps in expanded views go out as
 * broadcasts to the receiver classes, and taps on the body open GalsatixActivity.
 */
package com.galsatix.tracker

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galsatix.R
import com.galsatix.manager.UserPreferences
import com.galsatix.tracker.liveactivity.DoneDrivingReceiver
import com.galsatix.tracker.liveactivity.NotDrivingReceiver
import com.galsatix.tracker.liveactivity.StillDrivingReceiver
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.utils.getTimeAgoString
import com.galsatix.utils.TripHelper
import java.util.concurrent.ExecutionException

class TripNotificationHelper {

    companion object {
        /**
         * All values are read at call time, with nothing cached between calls. The phase lookup
         * blocks the calling thread on a WorkManager query.
         */
        fun buildNotification(context: Context): Notification {
            val prefs = UserPreferences.getInstance(context)

            val isNoTimeDeductionMessage = getNotificationType(context)
            val isTeamMember = prefs.isTeamMember

            // Distance
            val tripDistanceValue: Number = if (prefs.kmsEnabled) {
                CurrentTripState.getInstance().totalKms
            } else {
                CurrentTripState.getInstance().totalMiles
            }
            // Uses the Number's own toString, so no rounding happens here.
            val tripDistance = tripDistanceValue.toString()

            // Distance symbol
            val distanceSymbol = if (prefs.kmsEnabled) "km" else "mi"

            // Potential deductions / time
            val tripDeductions: String = if (isTeamMember) {
                // Team members will see the duration of the trip
                val startTimeString =
                    CurrentTripState.getInstance().validLocations.firstOrNull()?.timeSaved
                // Shows the elapsed time since the first valid location's timeSaved. With no
                // locations yet, or a null time, it shows "0".
                startTimeString?.getTimeAgoString() ?: "0"
            } else {
                // Other users will see the potential deduction
                getLiveActivityTripDeduction(prefs)
            }

            // Build notification
            return getTripLiveNotificationBuilder(
                context,
                isTeamMember = isTeamMember,
                tripDistance = tripDistance,
                tripDistanceType = distanceSymbol,
                extraInformation = tripDeductions,
                type = isNoTimeDeductionMessage
            ).build()
        }

        @JvmStatic
        fun updateNotification(context: Context) {
            val notification = buildNotification(context)
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting under TripTrackingService.FOREGROUND_ID replaces whatever notification
            // already holds that id instead of adding a second one.
            manager.notify(TripTrackingService.FOREGROUND_ID, notification)
        }

        private fun getTripLiveNotificationBuilder(
            context: Context,
            isTeamMember: Boolean,
            tripDistance: String,
            tripDistanceType: String,
            extraInformation: String,
            type: LiveNotificationType,
        ): NotificationCompat.Builder {
            // On Android 8 and later, the channel "galsatix_channel_trip" must already exist, or
            // the system does not show the notification.
            val builder = NotificationCompat.Builder(
                context,
                "galsatix_channel_trip"
            )
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory("service")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setPriority(NotificationManager.IMPORTANCE_MAX)
            }

            // setOnlyAlertOnce lets repeated updateNotification calls refresh the content silently
            // after the first alert. Both the full-screen intent and the tap intent open
            // GalsatixActivity with Type=TripInProgress.
            builder.setContentTitle(context.getString(R.string.trip_in_progress_title))
                .setContentText(context.getString(R.string.trip_in_progress_description))
                .setTicker("...")
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_galsatix_notification)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimaryEv))
                .setFullScreenIntent(getTripInProgressPendingIntent(context), true)
                .setContentIntent(getTripInProgressPendingIntent(context))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)

            // The collapsed view is always set; passing isExpanded=false makes getCustomRemoteView
            // use the collapsed layout.
            builder.setCustomContentView(
                getCustomRemoteView(
                    context,
                    isTeamMember,
                    tripDistance,
                    tripDistanceType,
                    extraInformation,
                    type,
                    false
                )
            )

            // The paused phase gets no expanded view, so it shows only its single layout and has
            // no button handlers.
            if (type != LiveNotificationType.AUTO_DETECT_PAUSED) {
                builder.setCustomBigContentView(
                    getCustomRemoteView(
                        context,
                        isTeamMember,
                        tripDistance,
                        tripDistanceType,
                        extraInformation,
                        type,
                        true
                    )
                )
            }

            // DecoratedCustomViewStyle draws the system header and icon around the custom views.
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())

            return builder
        }


        /**
         * The deduction always multiplies miles by mileageRate, even when kilometres are shown.
         * For example, 10 miles at 0.5 gives 5, shown as "$" plus TripHelper's two-decimal form. A
         * zero result yields an empty string, so the field appears blank.
         */
        private fun getLiveActivityTripDeduction(prefs: UserPreferences): String {
            val deduction = CurrentTripState.getInstance().totalMiles * prefs.mileageRate
            return if (deduction != 0f) "$" + TripHelper.convertToTwoDecimals(deduction) else ""
        }


        /**
         * Checks phases in priority order. An enqueued TrackerSnoozerWorker means paused, and only
         * the first WorkInfo with that tag is checked. Next, a pending TrackerTimer or an
         * almost-done no-movement counter means finalizing. Next, a manual start or a live
         * activity means in progress. Otherwise the phase is motion detected. The context must be
         * non-null because !! throws before the try can help, and .get() waits for WorkManager to
         * answer.
         */
        @JvmStatic
        fun getNotificationType(context: Context?): LiveNotificationType {
            return try {
                val workInfoSnoozerList =
                    WorkManager.getInstance(context!!).getWorkInfosByTag("TrackerSnoozerWorker").get()
                when {
                    workInfoSnoozerList.isNotEmpty() &&
                            workInfoSnoozerList[0].state == WorkInfo.State.ENQUEUED -> {
                        LiveNotificationType.AUTO_DETECT_PAUSED
                    }
                    TrackerTimer.isSet(context) || CurrentTripState.getInstance().isNoMovementCounterAlmostDone -> {
                        LiveNotificationType.TRIP_FINALIZING
                    }
                    CurrentTripState.getInstance()
                        .isStartedManually || CurrentTripState.getInstance().isLiveActivityInProgress -> {
                        LiveNotificationType.TRIP_IN_PROGRESS
                    }
                    else -> {
                        LiveNotificationType.MOTION_DETECTED
                    }
                }
            } catch (exe: ExecutionException) {
                // If the WorkManager query fails or the wait is interrupted, the notification
                // falls back to the in-progress phase.
                LiveNotificationType.TRIP_IN_PROGRESS
            } catch (exe: InterruptedException) {
                LiveNotificationType.TRIP_IN_PROGRESS
            }
        }


        /**
         * AUTO_DETECT_PAUSED falls to the else branch and uses the same layout whether collapsed
         * or not.
         */
        private fun getLayoutByTripLiveType(type: LiveNotificationType, isCollapsed: Boolean): Int {
            return if (isCollapsed) {
                when (type) {
                    LiveNotificationType.MOTION_DETECTED -> {
                        R.layout.notification_trip_motion_detected_collapsed
                    }
                    LiveNotificationType.TRIP_IN_PROGRESS -> {
                        R.layout.notification_trip_in_progress_collapsed
                    }
                    LiveNotificationType.TRIP_FINALIZING -> {
                        R.layout.notification_trip_finalizing_collapsed
                    }
                    else -> {
                        R.layout.notification_trip_auto_detect_paused
                    }
                }
            } else {
                when (type) {
                    LiveNotificationType.MOTION_DETECTED -> {
                        R.layout.notification_trip_motion_detected
                    }
                    LiveNotificationType.TRIP_IN_PROGRESS -> {
                        R.layout.notification_trip_in_progress
                    }
                    LiveNotificationType.TRIP_FINALIZING -> {
                        R.layout.notification_trip_finalizing
                    }
                    else -> {
                        R.layout.notification_trip_auto_detect_paused
                    }
                }
            }
        }

        private fun getCustomRemoteView(
            context: Context?,
            isTeamMember: Boolean,
            tripDistance: String,
            tripDistanceType: String,
            extraInformation: String,
            type: LiveNotificationType,
            isExpanded: Boolean,
        ): RemoteViews {
            // The layout comes from the phase; isExpanded=true maps to the non-collapsed layout. A
            // null context gives a null package name and null label strings.
            val contentView = RemoteViews(
                context?.packageName,
                getLayoutByTripLiveType(type, !isExpanded)
            )
            when (type) {
                // These layouts are used as they are, and no text, image or click handler is
                // filled in.
                LiveNotificationType.MOTION_DETECTED, LiveNotificationType.AUTO_DETECT_PAUSED -> {
                }
                LiveNotificationType.TRIP_IN_PROGRESS -> {
                    contentView.setTextViewText(R.id.txtDistance, tripDistance)
                    contentView.setTextViewText(R.id.txtDistanceSymbol, tripDistanceType)
                    // txtMinutes shows extraInformation, which is the elapsed time for team
                    // members and the deduction for everyone else. The label set below says which
                    // one is shown.
                    contentView.setTextViewText(R.id.txtMinutes, extraInformation)
                    if (isTeamMember) {
                        contentView.setTextViewText(
                            R.id.txtPotentialDeductions,
                            context?.getString(R.string.time)
                        )
                    } else {
                        contentView.setTextViewText(
                            R.id.txtPotentialDeductions,
                            context?.getString(R.string.potential_deduction)
                        )
                    }
                    // Only the expanded layout gets the image and the done-driving handler. The
                    // collapsed view has no button handlers set here.
                    if (isExpanded) {
                        contentView.setImageViewResource(
                            R.id.imgLiveTrip,
                            R.drawable.live_trip_in_progress
                        )
                        contentView.setOnClickPendingIntent(
                            R.id.btnNotificationSecondary,
                            getDoneDrivingPendingIntent(context)
                        )
                    }
                }
                // The text matches the in-progress phase. The expanded view also wires the primary
                // button to still-driving, next to done-driving.
                LiveNotificationType.TRIP_FINALIZING -> {
                    contentView.setTextViewText(R.id.txtDistance, tripDistance)
                    contentView.setTextViewText(R.id.txtDistanceSymbol, tripDistanceType)
                    contentView.setTextViewText(R.id.txtMinutes, extraInformation)
                    if (isTeamMember) {
                        contentView.setTextViewText(
                            R.id.txtPotentialDeductions,
                            context?.getString(R.string.time)
                        )
                    } else {
                        contentView.setTextViewText(
                            R.id.txtPotentialDeductions,
                            context?.getString(R.string.potential_deduction)
                        )
                    }
                    if (isExpanded) {
                        contentView.setImageViewResource(
                            R.id.imgLiveTrip,
                            R.drawable.live_trip_finalizing
                        )
                        contentView.setOnClickPendingIntent(
                            R.id.btnNotificationSecondary,
                            getDoneDrivingPendingIntent(context)
                        )
                        contentView.setOnClickPendingIntent(
                            R.id.btnNotificationPrimary,
                            getStillDrivingPendingIntent(context)
                        )
                    }
                }
            }
            return contentView
        }

        /**
         * Returns null without a context. Request code 0 is used without FLAG_UPDATE_CURRENT, so
         * an existing matching PendingIntent is returned as it was. Its extra never changes, so
         * the activity receives the same Type either way.
         */
        private fun getTripInProgressPendingIntent(context: Context?): PendingIntent? {
            if (context == null) return null
            val intent = Intent(context, GalsatixActivity::class.java)
            intent.putExtra("Type", "TripInProgress")
            return PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * The broadcast intents all use request code 0 but target different receiver classes, so
         * each one gets its own PendingIntent.
         */
        private fun getNotDrivingPendingIntent(context: Context?): PendingIntent? {
            if (context == null) return null
            return PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, NotDrivingReceiver::class.java),
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }


        /**
         * Wired to the secondary button in both the in-progress and finalizing expanded views.
         */
        private fun getDoneDrivingPendingIntent(context: Context?): PendingIntent? {
            if (context == null) return null
            return PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, DoneDrivingReceiver::class.java),
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        /**
         * Wired only to the primary button of the expanded finalizing view.
         */
        private fun getStillDrivingPendingIntent(context: Context?): PendingIntent? {
            if (context == null) return null
            return PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, StillDrivingReceiver::class.java),
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
