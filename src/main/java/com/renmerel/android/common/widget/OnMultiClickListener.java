/*
 * Like DoubleClickListener, but uses the elapsed-real-time clock and a 500 ms window, and starts
 * again when the callback returns true.
 */
package com.renmerel.android.common.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that counts quick successive clicks: each click within INTERVAL_MS of the last
 * one adds to the count, a slower one starts again at 1. onMultiClick gets the count; when it
 * returns true the click is consumed and the count starts again.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    public static final long INTERVAL_MS = 500;

    /**
     * Shared by every view that uses this instance.
     */
    private long count;
    private long lastClickTime;

    public abstract boolean onMultiClick(long num, View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Clicks at 0 ms, 400 ms and 950 ms give counts 1, 2 and 1, because the last gap of 550 ms
        // is over 500.
        count = now - lastClickTime <= INTERVAL_MS ? count + 1 : 1;
        lastClickTime = now;
        if (onMultiClick(count, v)) {
            // After the reset, a quick next click counts 0 + 1 = 1.
            count = 0;
        }
    }
}
