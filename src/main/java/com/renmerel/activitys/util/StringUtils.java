/*
 * Null-aware text checks, plus a cleaner that turns text into a file name.
 */
package com.renmerel.activitys.util;

/**
 * String helpers of the older screens.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The text with every character that can't stand in a file name replaced by '_'. */
    public static String toFileName(String text) {
        // For example, "a b/c.txt" becomes "a_b_c.txt"; a null text throws NullPointerException.
        return text.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether both texts are null or hold the same characters. */
    public static boolean equals(CharSequence a, CharSequence b) {
        // contentEquals compares characters, so a String and a StringBuilder holding the same text
        // are equal.
        return a == null ? b == null : b != null && a.toString().contentEquals(b);
    }

    /** The text to show in a message: the text itself, or "" for none. */
    public static String toDisplayString(String text) {
        return text == null ? "" : text;
    }
}
