/*
 * Maps a 0–100 position onto four size levels, each carrying a display string resource, a snap
 * position and an inclusive range.
 */
package com.renmerel.activitys.core.model;

import com.renmerel.activitys.core.StringRes;

public enum SizeLevel {
    SMALL(StringRes.small, 0, 0, 16),
    MIDDLE(StringRes.middle, 33, 17, 50),
    LARGE(StringRes.large, 66, 51, 82),
    XL(StringRes.extremeLarge, 100, 83, 100);

    public final int stringRes;
    public final int position;
    public final int rangeStart;
    public final int rangeEnd;

    SizeLevel(int stringRes, int position, int rangeStart, int rangeEnd) {
        this.stringRes = stringRes;
        this.position = position;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    /**
     * Scans the inclusive ranges in declaration order, so 60 falls in 51–82 and returns LARGE. A
     * value outside 0–100 falls through: at or below 0 it gives SMALL, and above 100 it gives XL.
     * This overloads the built-in valueOf(String) by parameter type.
     */
    public static SizeLevel valueOf(int position) {
        for (SizeLevel level : SizeLevel.values()) {
            if (position >= level.rangeStart && position <= level.rangeEnd) {
                return level;
            }
        }
        if (position <= SMALL.rangeStart) {
            return SMALL;
        }
        return XL;
    }

}
