// Stand-in for the ad SDK's InLog: logs through android.util.Log while debug mode is on.
package com.evtatia.advertising.until;

import android.util.Log;

public class InLog {
    private static final String TAG = "Advertising";
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg, null);
    }

    public static void e(String msg, Throwable t) {
        e(TAG, msg, t);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (debug) Log.e(tag, String.valueOf(msg), t);
    }
}
