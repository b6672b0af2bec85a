/*
 * Static view helpers for Java callers; each one looks a resource up through the view's own
 * context or resources, so the view's theme and configuration decide the result.
 */
package com.renmerel.activitys.core.ext;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * A view's own resources: colors, dimensions and strings looked up through its context.
 */
public final class ColorExtKt {
    private ColorExtKt() {
    }

    public static int colorOf(View view, int colorRes) {
        // ContextCompat uses the theme-aware lookup on newer platform levels and the older one on
        // older levels.
        return ContextCompat.getColor(view.getContext(), colorRes);
    }

    /** The color a color resource holds in the view's current configuration. */
    public static int resolveColor(View view, int colorRes) {
        return colorOf(view, colorRes);
    }

    public static float dimenFloat(View view, int dimenRes) {
        // Returns the raw scaled value: for example, 1.5dp at density 2.0 gives 3.0f.
        return view.getResources().getDimension(dimenRes);
    }

    public static int dimenPx(View view, int dimenRes) {
        // Rounds to an int, and a nonzero size never becomes 0: at least 1px is returned.
        return view.getResources().getDimensionPixelSize(dimenRes);
    }

    public static String stringOf(View view, int stringRes) {
        // An id with no string resource throws Resources.NotFoundException.
        return view.getResources().getString(stringRes);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Shown, or gone (taking no room). */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
