/*
 * Static display helpers that pass their work on to app.util.DisplayUtil or to an ACTION_VIEW
 * intent.
 */
package com.renmerel.android.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Display helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp to whole pixels. */
    public static int dpToPx(float dp, Context context) {
        // Conversion is left to app.util.DisplayUtil; only the argument order differs.
        return app.util.DisplayUtil.dipToPx(dp, context);
    }

    /** Opens the url with the app that views it (the browser). */
    public static void openUrl(String url, Activity activity) {
        try {
            // Uri.parse does not check the url; an intent no activity can handle is dropped
            // through the catch.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // nothing views it
        }
    }
}
