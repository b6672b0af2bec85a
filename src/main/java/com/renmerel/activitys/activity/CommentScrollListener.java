/*
 * Listens to the comment list's scroll state and, once scrolling starts, dismisses the soft
 * keyboard and the activity's reply input together.
 */
package com.renmerel.activitys.activity;

import android.widget.AbsListView;

/** Scrolling the comments puts the keyboard and the input away. */
class CommentScrollListener implements AbsListView.OnScrollListener {

    private final MindStoreActivity activity;

    CommentScrollListener(MindStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, a finger drag or a fling, triggers this; going back to idle does
        // nothing, so the input stays closed until opened again.
        if (scrollState != SCROLL_STATE_IDLE) {
            activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            activity.hideReplyInput();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
