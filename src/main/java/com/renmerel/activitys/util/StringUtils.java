package com.renmerel.activitys.util;

/**
 * String helpers of the older screens.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The text with every character that can't stand in a file name replaced by '_'. */
    public static String toFileName(String text) {
        return text.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
