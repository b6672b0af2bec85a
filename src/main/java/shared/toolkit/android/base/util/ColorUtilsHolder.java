/*
 * Wraps Color.parseColor so colour text it can't read gives null instead of an exception.
 */
package shared.toolkit.android.base.util;

import android.graphics.Color;

/** Colour strings of a page ("#rrggbb", "#aarrggbb", colour names) to colour ints. */
public final class ColorUtilsHolder {

    private ColorUtilsHolder() {
    }

    /** The colour, or null when the text is no colour. */
    public static Integer parse(String text) {
        try {
            // "#ff0000" gives 0xFFFF0000, while "#12" or an unknown name gives null.
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
