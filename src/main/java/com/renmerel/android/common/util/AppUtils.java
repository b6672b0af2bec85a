/*
 * Holds static app-level helpers; the class has no instances.
 */
package com.renmerel.android.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * App-level helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Opens the app's page in the app store, if one is installed. */
    public static void openAppStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app store
        }
    }
}
