/*
 * Scroll listener that toggles the visibility of the view it was given, reacting to end-reached
 * changes reported by its EndReachedListener base.
 */
package com.renmerel.activitys.core.ui.profile.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.ViewUtils;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.android.common.widget.rv.EndReachedListener;

/**
 * Shows the toolbar's divider while the end-reached state is set and hides it otherwise.
 */
public final class DividerVisibilityListener extends EndReachedListener {
    final View divider;

    DividerVisibilityListener(View view) {
        this.divider = view;
    }

    @Override
    protected int computeScrollRange(RecyclerView rv) {
        // Returns a fixed range of 20, whatever the list holds.
        return 20;
    }

    @Override
    protected void onEndReachedChanged(boolean isEndReached, RecyclerView rv) {
        // The divider is GONE, not INVISIBLE, when the end is not reached, so it takes no space
        // while hidden.
        ViewUtils.setVisibility(isEndReached ? View.VISIBLE : View.GONE, divider, ViewIds.divider);
    }
}
