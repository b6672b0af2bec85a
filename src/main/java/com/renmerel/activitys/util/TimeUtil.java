/*
 * Formats and re-formats dates in the device's default locale and time zone. It builds a new
 * SimpleDateFormat on every call, so no formatter is shared between threads.
 */
package com.renmerel.activitys.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the older screens.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** The date and time of a moment given in milliseconds, as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A date written by formatDate as a list shows it: the time of day ("HH:mm") for today, else
     * the day ("yyyy-MM-dd"); text in another form comes back as it is.
     */
    public static String formatTime(String date) {
        try {
            // Any parse failure, including a null date, lands in the catch and returns the input
            // as it came.
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(date);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            // The comparison is by calendar day in the default time zone: a moment from today
            // shows only its time, and an earlier or later one shows only its day.
            return day.equals(today) ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time) : day;
        } catch (Exception e) {
            return date;
        }
    }
}
