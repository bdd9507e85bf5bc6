/*
 * Schedules a one-shot wake-up alarm one minute ahead, and its broadcast starts trip tracking
 * through ServiceHelper. start() calls isSet() first, so repeated calls while an alarm is pending
 * schedule nothing new. When the alarm fires, onReceive cancels the PendingIntent, logs, and
 * starts the trip. stop() cancels both the AlarmManager entry and the PendingIntent. Every path
 * builds the same Intent with request code 0, which is what lets them all reach the same
 * PendingIntent.
 */
package com.galsatix.tracker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.utils.ServiceHelper
import java.util.Calendar

class StartTripTimer : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        // The alarm has fired; drop its PendingIntent so isSet() no longer reports it.
        PendingIntent.getBroadcast(context, 0, Intent(context, StartTripTimer::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)?.cancel()
        CloudLogger.getInstance().forceLog(String.format("action=StartTripTimer.onReceive; message=received alarm"))
        CloudEventManager.getInstance().trackLog("TripTrackingService, Starting service from StartTripTimer")

        ServiceHelper.startTrip(context, "StartMethodTimer")

        CloudLogger.getInstance().forceLog("StartTripTimer.onReceive")
    }

    companion object {
        /**
         * Returns true while a PendingIntent for this receiver exists. FLAG_NO_CREATE makes the
         * lookup return null instead of creating one, so this check has no side effect.
         */
        fun isSet(context: Context?): Boolean {
            val intent = Intent(context, StartTripTimer::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
            return pendingIntent != null
        }

        fun start(context: Context) {

            if (isSet(context)) {
                CloudLogger.getInstance().forceLog(String.format("action=StartTripTimer already set"))
                return
            }

            CloudLogger.getInstance().forceLog(String.format("action=StartTripTimer START;"))

            // The fire time is wall-clock now plus one minute, so 10:15:30 becomes 10:16:30.
            // RTC_WAKEUP wakes the device at that time.
            val wakeUpTime = Calendar.getInstance()
            wakeUpTime.add(Calendar.MINUTE, 1)

            val intentAlarm = Intent(context, StartTripTimer::class.java)
            // FLAG_UPDATE_CURRENT reuses any matching PendingIntent. This is the same object that
            // isSet() and onReceive later look up.
            val pending = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // On Android 12 and later, an exact alarm is used only when the app may schedule exact
            // alarms. Otherwise a windowed alarm is used, with a requested window of 1,000 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime.timeInMillis, pending)
                } else {
                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP, wakeUpTime.timeInMillis, 1_000, pending)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 to 11, this variant fires even while the device is in idle mode.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime.timeInMillis, pending)
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime.timeInMillis, pending)
            }
        }

        /**
         * FLAG_UPDATE_CURRENT creates the PendingIntent if none exists, so this works whether or
         * not an alarm is pending. Cancelling the PendingIntent afterwards makes isSet() return
         * false until start() runs again.
         */
        fun stop(context: Context) {
            CloudLogger.getInstance().forceLog(String.format("action=StartTripTimer STOP;"))

            val intentAlarm = Intent(context, StartTripTimer::class.java)
            val pending = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pending)
            pending?.cancel()
        }
    }
}
