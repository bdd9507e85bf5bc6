package com.galsatix.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts exchanged with the server and shown on the cards.
 * Times of trips (started_at, ended_at) travel as "yyyy-MM-dd HH:mm:ss Z", e.g.
 * "2024-03-05 08:15:00 -0500". Dates shown and stored in dateFormatted use the medium date style
 * of the device, e.g. "Mar 5, 2024", which is how TransactionFragment parses them back.
 * A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
 */
public class TimeHelper {

    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    /**
     * Other shapes the server or older records may use for times, tried in this order after
     * SERVER_TIME_FORMAT.
     */
    private static final String[] OTHER_TIME_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    /**
     * A time in milliseconds as the server expects started_at and ended_at.
     */
    public static String longToTimeFormat(long millis) {
        return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * The day of a time in milliseconds in the medium date style, e.g. "Mar 5, 2024".
     */
    public static String longToMediumTimeFormat(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
    }

    /**
     * Parses a time sent by the server. Null for null, empty or unreadable text.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US).parse(text);
        } catch (ParseException ignored) {
            // tried below in the other shapes
        }
        for (String format : OTHER_TIME_FORMATS) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                if (format.endsWith("'Z'")) {
                    parser.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                }
                return parser.parse(text);
            } catch (ParseException ignored) {
                // next shape
            }
        }
        return null;
    }

    /**
     * The clock time of a server time on a 12-hour clock, e.g. "8:15 AM". Empty when the text
     * cannot be read.
     */
    public static String dateTo12TimeFormat(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date);
    }

    /**
     * The short month name of a medium-style date, e.g. "Mar" for "Mar 5, 2024". Empty when it
     * cannot be read.
     */
    public static String getMonth(String dateFormatted) {
        Date date = parseMediumDate(dateFormatted);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
    }

    /**
     * The day of the month of a medium-style date, e.g. "5" for "Mar 5, 2024". Empty when it
     * cannot be read.
     */
    public static String getDay(String dateFormatted) {
        Date date = parseMediumDate(dateFormatted);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Date and time of a moment in milliseconds, e.g. "Mar 5, 2024, 8:15 AM". Null when millis is
     * null.
     */
    public static String format(Long millis) {
        if (millis == null) {
            return null;
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }

    /**
     * Reads the device's medium style first, then the US form "MMM d, yyyy" the server uses.
     */
    private static Date parseMediumDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).parse(text);
        } catch (ParseException ignored) {
            // fall through to the US form
        }
        try {
            return new SimpleDateFormat("MMM d, yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
