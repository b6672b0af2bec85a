package com.renmerel.android.common.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that counts taps following each other within a short time: each tap calls
 * {@link #onRepeatedClick} with the count so far (1 for a single tap, 2 for the second tap of a
 * double tap, ...).
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    /** Taps closer together than this count as repeated. */
    private static final long REPEAT_WINDOW_MS = 300L;
    private long lastClickAt;
    private long times;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        times = lastClickAt > 0 && now - lastClickAt <= REPEAT_WINDOW_MS ? times + 1 : 1;
        lastClickAt = now;
        onRepeatedClick(times, v);
    }

    /** Returns whether the tap was handled. */
    public abstract boolean onRepeatedClick(long times, View v);
}
