// Stand-in for the AR SDK's LogUtil: logs through android.util.Log; debug, info and warning lines only once enableLog(true).
package com.netease.insightar.utils;

import android.util.Log;

public class LogUtil {
    private static volatile boolean enabled;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
