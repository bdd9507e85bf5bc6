/*
 * Picks the user's configured text for the current moment: the "inside" text during today's work
 * hours, the "outside" text otherwise. It reads the current user from `InstanceData` and the clock
 * from `Calendar`. Work hours apply only to a premium user whose work-hours block exists and is
 * enabled. Any other case, including a malformed range, yields an empty string.
 */
package com.galsatix.manager;

import com.galsatix.models.InstanceData;
import com.galsatix.models.User;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkHoursController {

    /**
     * Created lazily by `getInstance`.
     */
    private static WorkHoursController instance;

    private WorkHoursController() {
    }

    /**
     * The second null check inside the lock skips creation when another thread built the instance
     * while this one waited.
     */
    public static WorkHoursController getInstance() {
        if (instance == null) {
            synchronized (CloudLogger.class) {
                if (instance == null) {
                    instance = new WorkHoursController();
                }
            }
        }
        return instance;
    }

    /**
     * The result is "" when there is no user, the user is not premium, work hours are null or not
     * enabled, today has no range, or the range cannot be parsed.
     */
    public String getPurpose() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        User currentUser = InstanceData.getUser();

        if (currentUser != null && currentUser.isPremium() &&
                currentUser.workHours != null && currentUser.workHours.getEnabled() != null &&
                currentUser.workHours.getEnabled()) {

            // `DAY_OF_WEEK` runs from SUNDAY (1) to SATURDAY (7), so exactly one case below
            // matches.
            int iDay = cal.get(Calendar.DAY_OF_WEEK);

            // Convert string time range to start and end time integers
            List<String> selectedDay = null;

            switch (iDay) {
                case Calendar.SUNDAY:
                    selectedDay = currentUser.workHours.getSunday();
                    break;
                case Calendar.MONDAY:
                    selectedDay = currentUser.workHours.getMonday();
                    break;
                case Calendar.TUESDAY:
                    selectedDay = currentUser.workHours.getTuesday();
                    break;
                case Calendar.WEDNESDAY:
                    selectedDay = currentUser.workHours.getWednesday();
                    break;
                case Calendar.THURSDAY:
                    selectedDay = currentUser.workHours.getThursday();
                    break;
                case Calendar.FRIDAY:
                    selectedDay = currentUser.workHours.getFriday();
                    break;
                case Calendar.SATURDAY:
                    selectedDay = currentUser.workHours.getSaturday();
                    break;
            }

            // A null list means no range is set for today, and that is handled like the disabled
            // case.
            if (selectedDay == null) {
                return "";
            }

            try {
                // Only the first two characters of each entry are read as the hour, so minutes are
                // ignored. For example, ["09:00", "17:30"] gives start 9 and end 17.
                String startString = selectedDay.get(0).substring(0, 2);
                String endString = selectedDay.get(1).substring(0, 2);

                int start = Integer.parseInt(startString);
                int end = Integer.parseInt(endString);

                // `HOUR_OF_DAY` is 0–23 in the device's time zone. With start 9 and end 17, hours
                // 9 to 16 count as inside and 17 counts as outside, because the end is exclusive.
                int currentHour = cal.get(Calendar.HOUR_OF_DAY);

                if (currentHour >= start && currentHour < end) {
                    // Inside work time
                    return currentUser.workHours.getInside();
                } else {
                    // Outside work time
                    return currentUser.workHours.getOutside();
                }
            } catch (Exception e) {
                // A list with fewer than two entries, an entry shorter than two characters, or
                // non-digit hours all land here and produce "".
                e.printStackTrace();
                return "";
            }

        }

        return "";
    }
}
