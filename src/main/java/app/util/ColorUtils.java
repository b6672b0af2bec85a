package app.util;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtils {

    /** Parses #RRGGBB or #AARRGGBB (and the colour names Color knows). */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** #RRGGBB of a colour (its alpha left out). */
    public static String toHexString(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
