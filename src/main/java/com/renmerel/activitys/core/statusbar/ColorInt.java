/*
 * Immutable box for one colour int, compared and hashed by that value alone.
 */
package com.renmerel.activitys.core.statusbar;

final class ColorInt {
    private final int color;

    public ColorInt(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }

    /**
     * The hash is the colour itself, matching equals, which compares only the colour.
     */
    public int hashCode() {
        return color;
    }

    public String toString() {
        return "ColorInt(color=" + color + ")";
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ColorInt) {
                if (color == ((ColorInt) o).color) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
