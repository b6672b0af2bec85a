/*
 * A linear layout manager with a switch that, when off, reports no vertical scrolling, so the
 * RecyclerView ignores vertical drags and flings.
 */
package com.renmerel.android.common.widget.rv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be turned off.
 */
public class FlexibleLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public FlexibleLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so switching scrolling on can never make a horizontal layout scroll
        // vertically.
        return scrollEnabled && super.canScrollVertically();
    }
}
