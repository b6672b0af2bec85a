// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: analytics, so it does nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }

    /**
     * Records nothing here, whereas the real logEvent queues the event for Firebase Analytics.
     */
    public void logEvent(String name, Bundle params) {
    }
}
