// Stand-in for the analytics SDK's MobclickAgent (not served): counts no session, keeps what it was handed.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /** The context of the last onResume, or null after its onPause. */
    public static Context resumed;
    /** The context of the last onPause. */
    public static Context paused;

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        paused = context;
        if (resumed == context) {
            resumed = null;
        }
    }

    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** Errors reported, newest last. */
    public static final java.util.List<Throwable> errors = new java.util.ArrayList<>();

    /**
     * Only kept in errors; the SDK sends it to the analytics service.
     */
    public static void reportError(Context context, Throwable error) {
        errors.add(error);
    }
}
