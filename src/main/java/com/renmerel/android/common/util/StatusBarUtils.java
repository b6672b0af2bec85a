/*
 * Status bar helpers, each a thin wrapper over the Window, app.util.StatusBarUtils or
 * ActivityExtKt. None of them keeps any state, so every call acts directly on the activity's
 * current window. Several are meant to be combined, for example a colour call followed by a
 * translucency call.
 */
package com.renmerel.android.common.util;

import android.app.Activity;
import android.view.WindowManager;

import com.renmerel.activitys.core.ext.ActivityExtKt;

/**
 * Status bar helpers: colour, text shade and whether the page is drawn under the bar.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Two separate steps: the bar colour is set on the window, and then the text shade and layout
     * mode go to the Kotlin extension.
     */
    public static void setStatusBarColor(int color, boolean dark, boolean layoutFullscreen, Activity activity) {
        app.util.StatusBarUtils.setStatusBarColor(color, activity.getWindow());
        ActivityExtKt.setStatusTextDark(activity, dark, layoutFullscreen);
    }

    /** The page is drawn under a translucent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        // Adds a window flag and never clears it, so the effect lasts for the rest of the
        // activity's life.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** The page is drawn under a translucent navigation bar. */
    public static void setTranslucentNavigation(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Passes its arguments unchanged to app.util.StatusBarUtils.setStatusBar.
     */
    public static void setStatusBar(int color, boolean isDarkStatusBar, boolean fitSystemWindow, Activity activity) {
        app.util.StatusBarUtils.setStatusBar(color, isDarkStatusBar, fitSystemWindow, activity);
    }

    /** The plain bar: white, with dark icons, the page below it. */
    public static void setDefaultStatusBar(Activity activity) {
        // Calls the same setStatusBar with Color.WHITE, false and true as its colour and two
        // flags.
        app.util.StatusBarUtils.setStatusBar(android.graphics.Color.WHITE, false, true, activity);
    }
}
