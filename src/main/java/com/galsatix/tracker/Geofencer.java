/*
 * Keeps movement listening alive with a repeating alarm. start schedules the alarm, each firing
 * reaches onReceive, which calls MovementObserver.startListening, and stop cancels the alarm.
 */
package com.galsatix.tracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsatix.manager.CloudLogger;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Repeating alarm that restarts movement listening when it fires
 */
public class Geofencer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CloudLogger.getInstance().log("action=Geofencer.onReceive; message=received alarm");
        MovementObserver.getInstance().startListening(context);
        CloudLogger.getInstance().log("action=Geofencer.onReceive; message=call startListening");
    }

    protected static void start(Context context) {
        CloudLogger.getInstance().log("action=Geofencer.start;");
        Calendar calendar = Calendar.getInstance();
        // First alarm goes off in one hour, then every four hours
        calendar.add(Calendar.HOUR, 1);

        // The repeat interval: 4 hours, which is 14,400,000 ms.
        long currentSessionTimeRemaining = TimeUnit.MILLISECONDS.convert(4,TimeUnit.HOURS);

        Intent intent = new Intent(context, Geofencer.class);
        // start and stop build the same intent with request code 0, so stop's PendingIntent
        // matches this one and cancel finds the alarm. Calling start again with a matching
        // PendingIntent replaces the earlier alarm rather than adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms do not wake a sleeping device, and inexact repeating lets the system shift
        // each firing, so the first hour and the four-hour spacing are both approximate.
        manager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), currentSessionTimeRemaining, alarmIntent);
    }

    protected static void stop(Context context) {
        CloudLogger.getInstance().log("action=Geofencer.stop;");
        Intent intent = new Intent(context, Geofencer.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(alarmIntent);
    }

}
