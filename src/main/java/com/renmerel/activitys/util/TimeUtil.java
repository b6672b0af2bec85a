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
}
