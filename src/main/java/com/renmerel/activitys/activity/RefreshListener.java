/*
 * Handles the swipe-to-refresh gesture on the comments screen by calling the activity's
 * loadComments with false, which starts the reload.
 */
package com.renmerel.activitys.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/** A pull loads the comments again, keeping the list where it is. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AllCommentsActivity activity;

    RefreshListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadComments(false);
    }
}
