// Stand-in for com.google.android.gms.analytics.Tracker: analytics, so it does nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    /**
     * Sends nothing here, unlike the real Tracker.
     */
    public void send(Map<String, String> hit) {
    }
}
