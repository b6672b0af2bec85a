/*
 * One instance, made eagerly, builds an event hit from category, action and label and sends it
 * through the application's tracker.
 */
package com.renmerel.activitys.util;

import com.google.android.gms.analytics.HitBuilders;
import com.renmerel.activitys.application.RenmerelApplication;

/**
 * Sends the older screens' analytics events to the app's tracker.
 */
public final class Analytics {

    private static final Analytics instance = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
        // The tracker is fetched on every call, so each event goes to whatever tracker the
        // application holds at send time.
        RenmerelApplication.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
