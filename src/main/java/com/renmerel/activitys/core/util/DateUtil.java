/*
 * Formats timestamps as Chinese-style dates or as relative phrases such as just now, minutes ago
 * or yesterday, reading the relative words from string resources through ApplicationHolder.
 * formatRelative and formatFriendly take seconds and convert them to milliseconds before
 * formatRelativeAt picks a phrase. formatTimestamp also takes seconds, while formatTimestampIn and
 * formatNow take milliseconds. The static overloads with an int mask replace arguments with
 * defaults for each set bit before delegating. Formatting uses the device's default time zone, and
 * the default locale unless one is given.
 */
package com.renmerel.activitys.core.util;

import android.text.format.DateUtils;

import app.log.Logger;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.di.ApplicationHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private static final HashMap<Integer, String> monthNames;

    public static final DateUtil instance = new DateUtil();

    static {
        // Keys follow Calendar.MONTH numbering, where January is 0.
        monthNames = new HashMap<>(12);
        monthNames.put(0, "January");
        monthNames.put(1, "February");
        monthNames.put(2, "March");
        monthNames.put(3, "April");
        monthNames.put(4, "May");
        monthNames.put(5, "June");
        monthNames.put(6, "July");
        monthNames.put(7, "August");
        monthNames.put(8, "September");
        monthNames.put(9, "October");
        monthNames.put(10, "November");
        monthNames.put(11, "December");
    }

    private DateUtil() {
    }

    public final long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public final String getCurrentTimeSecondsString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Bit 2 of i drops format, so formatRelativeAt falls back to the M月d日 pattern.
     */
    public static String formatRelative(DateUtil formatRelative, long timestamp, String format, int i, Object obj) {
        if ((i & 2) != 0) {
            format = null;
        }
        return formatRelative.formatRelative(timestamp, format);
    }

    /**
     * Bit 2 replaces timestamp with the current time in milliseconds, and bit 4 clears locale so
     * that the default locale is used.
     */
    public static String formatTimestampIn(DateUtil dateUtil, String pattern, long timestamp, Locale locale, int i, Object obj) {
        if ((i & 2) != 0) {
            timestamp = System.currentTimeMillis();
        }
        if ((i & 4) != 0) {
            locale = null;
        }
        return dateUtil.formatTimestampIn(pattern, timestamp, locale);
    }

    public final String formatFriendly(long timestamp) {
        // Mask 2 discards the format argument, so same-year dates older than two days use the M月d日
        // fallback.
        return formatRelative(this, timestamp, null, 2, null);
    }

    public final String formatMonthDay(long timestamp) {
        return formatRelative(timestamp, "M月d日");
    }

    public final String formatMonthDayTime(long timestamp) {
        return formatRelative(timestamp, "M月d日 HH:mm");
    }

    /**
     * The timestamp is in seconds and is scaled to milliseconds here.
     */
    public final String formatRelative(long timestamp, String simpleYearDateTime) {
        return formatRelativeAt(timestamp * 1000, simpleYearDateTime, (long) TimeZone.getDefault().getRawOffset());
    }

    /**
     * The timestamp is in milliseconds. Branches run in order from the smallest gap: under 5s,
     * then up to a minute, an hour and a day from now. After that, distance from today's local
     * midnight decides yesterday and the day before. Next comes the given pattern within the
     * current year, and otherwise the full year-month-day string. Example: at 10:00, a time 30
     * hours ago has diff over a day but dayDiff of 20 hours, so it reads as yesterday 04:00.
     */
    public final String formatRelativeAt(long timestamp, String simpleYearDateTime, long timeZoneOffset) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleYearDateTimeFormat = new SimpleDateFormat("yyyy年M月d日");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(simpleYearDateTime == null ? "M月d日" : simpleYearDateTime);
        long todayStartMili = getTodayStartMillis();
        String result = simpleYearDateTimeFormat.format(date);
        long diff = System.currentTimeMillis() - timestamp;
        long dayDiff = todayStartMili - timestamp;
        // Future timestamps give a negative diff and also land here as just now.
        if (diff < 5000) {
            result = ApplicationHolder.INSTANCE.get().getString(StringRes.format_time_just_now);
        } else if (diff <= DateUtils.MINUTE_IN_MILLIS) {
            // Shows whole seconds; for example, diff 42000 gives 42 followed by the seconds-ago
            // string.
            result = String.valueOf(diff / 1000) + " "
                    + ApplicationHolder.INSTANCE.get().getString(StringRes.format_time_second_ago);
        } else if (diff <= (long) 3600000) {
            result = String.valueOf(diff / DateUtils.MINUTE_IN_MILLIS) + " "
                    + ApplicationHolder.INSTANCE.get().getString(StringRes.format_time_minute_ago);
        } else if (diff <= (long) 86400000) {
            result = String.valueOf(diff / 3600000) + " "
                    + ApplicationHolder.INSTANCE.get().getString(StringRes.format_time_hour_ago);
        } else if (dayDiff <= (long) 86400000) {
            result = ApplicationHolder.INSTANCE.get().getString(StringRes.format_time_yesterday)
                    + " " + timeFormat.format(date);
        } else if (dayDiff <= (long) 172800000) {
            result = ApplicationHolder.INSTANCE.get().getString(StringRes.format_time_the_day_before_yesterday)
                    + " " + timeFormat.format(date);
        } else if (isSameYear(date)) {
            result = simpleDateFormat.format(date);
        }
        return result;
    }

    /**
     * The timestamp is in seconds. An invalid pattern is caught and logged, and the method returns
     * null.
     */
    public final String formatTimestamp(String pattern, long timestamp) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            return simpleDateFormat.format(new Date(1000 * timestamp));
        } catch (Exception exception) {
            Logger.warn("common", exception);
        }
        return null;
    }

    /**
     * The timestamp is in milliseconds. A null locale means the default locale, and an invalid
     * pattern yields null.
     */
    public final String formatTimestampIn(String pattern, long timestamp, Locale locale) {
        try {
            SimpleDateFormat simpleDateFormat;
            if (locale != null) {
                simpleDateFormat = new SimpleDateFormat(pattern, locale);
            } else {
                simpleDateFormat = new SimpleDateFormat(pattern);
            }
            return simpleDateFormat.format(new Date(timestamp));
        } catch (Exception exception) {
            Logger.warn("common", exception);
        }

        return null;
    }

    public final String formatNow(String pattern, Locale locale) {
        return formatTimestampIn(pattern, System.currentTimeMillis(), locale);
    }

    /**
     * Compares calendar years in the default time zone.
     */
    private final boolean isSameYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarDate = Calendar.getInstance();
        calendar.setTime(new Date());
        calendarDate.setTime(date);
        return calendar.get(Calendar.YEAR) == calendarDate.get(Calendar.YEAR);
    }

    /**
     * Local midnight of the current day, used as the base for the yesterday checks.
     */
    private final long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
