// Stand-in for the AR SDK's AnalyticsTracker: sends nothing; events are logged through android.util.Log.
package com.netease.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static volatile AnalyticsTracker instance;

    private final String appKey;

    private AnalyticsTracker(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized void init(Context context, String appKey, String version, String channel, boolean debug, boolean autoUpload) {
        if (instance == null) instance = new AnalyticsTracker(appKey);
    }

    /** The tracker, or null before init. */
    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void start() {
        Log.d(TAG, "start " + appKey);
    }

    public void trackEvent(String label, int count, String event, String value, Map<String, String> properties) {
        Log.d(TAG, label + " " + event + " " + value + " " + properties);
    }

    public void release() {
        Log.d(TAG, "release");
    }
}
