/*
 * Schedules, cancels and receives one wake-up alarm that ends the current trip when it fires.
 * start works out a delay from the start and stop methods and the user's preferences, then sets a
 * broadcast back to this receiver that carries the stop method. When it fires, onReceive passes
 * that method to ServiceHelper.stopTrip. Every method builds its PendingIntent with request code 0
 * and an intent aimed at this class, so isSet, stop and reset all act on that same alarm.
 * CurrentTripState is told each time the timer is started or stopped.
 */
package com.galsatix.tracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.UserPreferences;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.NotificationHelper;
import com.galsatix.utils.ServiceHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TrackerTimer extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    CloudLogger.getInstance().log(String.format("action=TrackerTimer.onReceive; message=received alarm"));
    // The extra may be absent on a fired intent, in which case the stop is reported as "Timer".
    String stopMethod = intent.getStringExtra("stopMethod");
    if (stopMethod == null) {
      stopMethod = "Timer";
    }

    ServiceHelper.stopTrip(context, stopMethod, null);
  }

  public static boolean isSet(Context context) {
    // With FLAG_NO_CREATE, getBroadcast returns null unless a matching PendingIntent already
    // exists. Extras are ignored when intents are matched, so this finds the one created by start.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
            0, new Intent(context, TrackerTimer.class), PendingIntent.FLAG_NO_CREATE
                    | PendingIntent.FLAG_MUTABLE
    );

    return pendingIntent != null;
  }

  public static void reset(Context context, String startMethod) {
    CloudLogger.getInstance().log(String.format("action=TrackerTimer RESET;"));

    if (startMethod == null) {
      // A null start method falls back to the method recorded for the current trip.
      startMethod = CurrentTripState.getInstance().getStartMethod();
    }

    // Stopping first cancels any pending alarm before the new one is set, so only one alarm stays
    // pending. A reset always ends the trip with stop method "Timer".
    stop(context);
    start(context, startMethod, "Timer");
  }

  public static void start(Context context, String startMethod, String stopMethod) {
    CloudLogger.getInstance().log(String.format("action=TrackerTimer START;"));

    boolean alarmSet = true;
    Calendar cal = Calendar.getInstance();
    // Example: a "StartButton" start with no stored tracker option gives 30 * 60 = 1800 seconds,
    // so the alarm is due 30 minutes from now.
    int secondsToWait = intervalFromMethodInSeconds(context, startMethod, stopMethod);
    cal.add(Calendar.SECOND, secondsToWait);

    Intent intent = new Intent(context, TrackerTimer.class);
    intent.putExtra("stopMethod", stopMethod);

    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the latest
    // stop method is the one delivered.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
            0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
    );
    AlarmManager alarmManager  = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // From Android 12 on, exact alarms need the user's permission. Without it the code either
      // falls back to an inexact alarm or ends the trip at once.
      if (alarmManager.canScheduleExactAlarms()) {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
      } else {
        CloudLogger.getInstance().log("action=TrackerTimer needs permissions for schedule exact alarms");

        if (CurrentTripState.getInstance().isLongSessionTripTracking(context)
                || Objects.equals(stopMethod, "TransitionAnyToStill")) {
          CloudEventManager.getInstance().track("Falling back to window timer because alarm cannot be set");
          // setWindow lets the system deliver the alarm anywhere within 1000 ms after the target
          // time.
          alarmManager.setWindow(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000, pendingIntent);
        } else {
          CloudEventManager.getInstance().track("Stop Trip immediately because timer cannot be set");
          // The trip is stopped here instead of being timed, so the notification update and
          // onTimerStarted below are skipped.
          alarmSet = false;
          NotificationHelper.sendTripStoppedBecauseNoAlarmPermission(context);
          ServiceHelper.stopTrip(context, stopMethod, null);
        }
      }
    } else {
      alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    CloudLogger.getInstance().log(String.format("action=TrackerTimer timer set for %d minutes", secondsToWait));

    if (alarmSet) {
      TripNotificationHelper.updateNotification(context);
      CurrentTripState.getInstance().onTimerStarted();
    }
  }

  public static void stop(Context context) {
    CloudLogger.getInstance().log(String.format("action=TrackerTimer STOP;"));
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
            0, new Intent(context, TrackerTimer.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
    );

    AlarmManager alarmManager  = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) {
      alarmManager.cancel(pendingIntent);
    }

    if (pendingIntent == null) return;

    pendingIntent.cancel();
    CurrentTripState.getInstance().onTimerStopped();
  }

  /**
   * A stored tracker option takes precedence: "algo1" reads custom timers and "algo2" gives 1800
   * seconds. A missing or unrecognised option falls through to the defaults. Example: an automatic
   * start ending with "StopLastValidLocation" and no option gives 1200 seconds with the activity
   * permission and 600 without it.
   */
  public static int intervalFromMethodInSeconds(Context context, String startMethod, String stopMethod) {
    UserPreferences prefs = UserPreferences.getInstance(context);
    if (prefs != null) {
      if ("StartButton".equals(startMethod)) {
        String manualTrackerOption = prefs.getSecureValue("MANUAL_TRACKER_OPTION"); // algo1 or algo2
        CloudLogger.getInstance().log(String.format("action=intervalFromMethod manualTrackerOption=" + manualTrackerOption));

        if (manualTrackerOption != null) {
          switch (manualTrackerOption) {
            case "algo1":
              return getTripByTripStopTimerInterval(context, stopMethod, prefs);
            case "algo2":
              return 30 * 60;
          }
        }
      } else {
        String autoTrackerOption = prefs.getSecureValue("AUTO_TRACKER_OPTION"); // algo1 or algo2
        if (autoTrackerOption != null) {
          switch (autoTrackerOption) {
            case "algo1":
              return getTripByTripStopTimerInterval(context, stopMethod, prefs);
            case "algo2":
              return 30 * 60;
          }
        }
      }
    }

    // default
    if ("StartButton".equals(startMethod)) {
      return 30 * 60; // 30 minutes for buttons
    } else if ("StopLastValidLocation".equals(stopMethod)) {
      return getLocationBasedStopTimePeriodInSeconds(context);
    } else {
      return 4 * 60;
    }
  }

  private static int getLocationBasedStopTimePeriodInSeconds(Context context) {
    if (GeneralHelper.isPhysicalActivityPermissionGranted(context)) {
      return 20 * 60;
    } else {
      return 10 * 60;
    }
  }

  /**
   * The global CUSTOM_STOP_TIMER wins over the per-method key, which is formed by appending the
   * stop method, e.g. CUSTOM_STOP_TIMERStopLastValidLocation. Gson stores JSON numbers in an
   * Object map as Double, hence the cast; 90.6 rounds to 91. Malformed JSON or a non-numeric value
   * throws, is reported, and falls through to the defaults.
   */
  private static int getTripByTripStopTimerInterval(Context context, String stopMethod, UserPreferences prefs ) {
    try {
      String json = prefs.getValue("TRACKER_OPTIONS");

      Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
      Map<String, Object> options = RequestManager.getGson().fromJson(json, type);
      // Gson returns null for a missing stored value, so the defaults apply.
      if (options == null) {
        if ("StopLastValidLocation".equals(stopMethod)) {
          return getLocationBasedStopTimePeriodInSeconds(context);
        } else {
          return 4 * 60;
        }
      }

      Object stopTimer = options.get("CUSTOM_STOP_TIMER");
      if (stopTimer != null) {
        return (int) Math.round((double)stopTimer);
      }

      stopTimer = options.get("CUSTOM_STOP_TIMER" + stopMethod);
      if (stopTimer != null) {
        return (int) Math.round((double)stopTimer);
      }

    } catch (Exception e) {
      CloudEventManager.getInstance().trackCatch(e);
    }

    if ("StopLastValidLocation".equals(stopMethod)) {
      return getLocationBasedStopTimePeriodInSeconds(context);
    } else {
      return 4 * 60;
    }
  }
}
