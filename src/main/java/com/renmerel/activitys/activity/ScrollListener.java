/*
 * Listens to the comments list's scroll state and, once scrolling starts, dismisses the soft
 * keyboard and the reply bar together.
 */
package com.renmerel.activitys.activity;

import android.widget.AbsListView;

/** Scrolling the list puts the keyboard and the reply bar away. */
class ScrollListener implements AbsListView.OnScrollListener {

    private final AllCommentsActivity activity;

    ScrollListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, a finger drag or a fling, triggers this; going back to idle does
        // nothing, so the bar stays closed.
        if (scrollState != SCROLL_STATE_IDLE) {
            activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            activity.hideReplyInput();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
