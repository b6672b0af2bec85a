/*
 * Counts clicks that come in quick succession using the uptime clock, keeping the count and last
 * click time in fields of the listener instance.
 */
package com.renmerel.android.common.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that counts clicks following each other quickly: each click is handed to
 * onRepeatedClick with its count (1 for a first click, 2 for a second one within the interval,
 * and so on). When onRepeatedClick returns false the count starts again.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 300L;

    /**
     * Survives across clicks; one instance should serve only views that share one count.
     */
    private long clickCount;
    private long lastClickTime;

    public abstract boolean onRepeatedClick(long clickCount, View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Clicks at 0 ms, 200 ms and 450 ms give counts 1, 2 and 3, because each gap is at most
        // 300; a gap of 301 ms starts again at 1.
        clickCount = now - lastClickTime <= INTERVAL ? clickCount + 1 : 1;
        lastClickTime = now;
        if (!onRepeatedClick(clickCount, v)) {
            // Set to 0 so that a fast next click counts 0 + 1 = 1.
            clickCount = 0;
        }
    }
}
