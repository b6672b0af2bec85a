/*
 * Static helpers that change a Window's system bars by setting window flags and the decor view's
 * system UI visibility bits. Each helper reads the decor view's current visibility flags, changes
 * only its own bits and writes them back, so flags set by an earlier call survive a later one.
 * immersed relies on this: it applies its layout bits first and then calls setStatusTextDark for
 * the text color.
 */
package com.renmerel.activitys.core.ext;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The system bars of a window: navigation bar color, status bar text color and drawing content
 * under a transparent status bar.
 */
final class WindowExt {
    private WindowExt() {
    }

    static void setDefaultNavigationColor(Window window) {
        setNavigationColor(window, Color.BLACK);
    }

    static void setNavigationColor(Window window, int color) {
        // The navigation bar color is applied only while the window draws its own system bar
        // backgrounds, so the flag is added before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * Dark status bar text (for a light page) or light text; with layoutFullscreen the content is
     * also drawn under the status bar.
     */
    static void setStatusTextDark(Window window, boolean dark, boolean layoutFullscreen) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the light-status-bar flag does not exist, so dark is ignored there and
            // the text color stays as it was.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (layoutFullscreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Immersed: a transparent status bar with the content drawn under it; otherwise the content
     * starts below the status bar again. darkText as in setStatusTextDark.
     */
    static void immersed(Window window, boolean immersed, boolean darkText) {
        // A translucent status flag would keep the status bar color from applying, so it is
        // cleared before the color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersed) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        // Called after the visibility is written back, because it reads the flags from the decor
        // view again; passing false keeps it from touching the layout bits set above.
        setStatusTextDark(window, darkText, false);
    }
}
