/*
 * Converts between dp and pixels using the application's display density.
 */
package com.renmerel.activitys.core.util;

import com.renmerel.activitys.core.di.ApplicationHolder;

public class DensityUtil {
    /**
     * Rounds up: 3dp at density 1.5 gives ceil(4.5) = 5px.
     */
    public static int dpToPx(float dpValue) {
        final float scale = ApplicationHolder.INSTANCE.get().getResources().getDisplayMetrics().density;
        return (int) Math.ceil(scale * dpValue);
    }

    /**
     * Rounds to nearest: 5px at density 1.5 gives 3.33 + 0.5, truncated to 3.
     */
    public static int pxToDp(float pxValue) {
        final float scale = ApplicationHolder.INSTANCE.get().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
