/*
 * Converts colour strings to packed ARGB ints and back, and derives lighter colours. Bad input to
 * the parsing methods surfaces as the IllegalArgumentException that Color.parseColor throws.
 * toOpaque is the exception: it turns bad input into white.
 */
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

    /** The colours a comma-separated string lists; when it lists none, black (the refresh spinner's own colour). */
    public static int[] parseColors(String colors) {
        if (colors == null || colors.trim().isEmpty()) {
            return new int[] {Color.BLACK};
        }
        // Each part is trimmed before parsing, so "#FF0000, #00FF00" gives two colours. split
        // drops trailing empty parts, but an empty part in the middle reaches parseColor and
        // throws.
        String[] parts = colors.split(",");
        int[] parsed = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            parsed[i] = parseColor(parts[i].trim());
        }
        return parsed;
    }

    /** #RRGGBB of a colour (its alpha left out). */
    public static String toHexString(int color) {
        // The mask keeps only the low 24 bits, so 0x80112233 becomes #112233.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** The colour of a "#RRGGBB" / "#AARRGGBB" / "RRGGBB" string at full alpha; white when it is missing or not a colour. */
    public static int toOpaque(String color) {
        if (color == null || color.isEmpty()) {
            return Color.WHITE;
        }
        try {
            // OR-ing in 0xFF000000 forces full alpha. "80112233" is parsed as #80112233 and
            // returned as 0xFF112233.
            return 0xFF000000 | parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /** A ring colour for a colour: the colour mixed a quarter of the way towards white. */
    public static int toBorderColor(int color) {
        // Each channel moves a quarter of its distance to 255, using integer division: red 100
        // becomes 100 + 155/4 = 138, and 255 stays 255. Alpha is kept as it is.
        return Color.argb(Color.alpha(color),
                Color.red(color) + (255 - Color.red(color)) / 4,
                Color.green(color) + (255 - Color.green(color)) / 4,
                Color.blue(color) + (255 - Color.blue(color)) / 4);
    }
}
