// Stand-in for the swipe-back helper library's SwipeBackPage (not on Maven Central): holds its settings, draws no gesture.
package com.jude.swipebackhelper;

import android.app.Activity;

public class SwipeBackPage {
    final Activity activity;
    boolean enabled = true;
    float edgePercent;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        enabled = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }
}
