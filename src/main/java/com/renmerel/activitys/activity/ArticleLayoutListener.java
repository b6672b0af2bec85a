/*
 * Runs on every layout pass and compares the visible window frame with the root view's height.
 */
package com.renmerel.activitys.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** When the soft keyboard goes down (the window shows nearly all of the page), the reply bar goes too. */
class ArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ArticleActivity activity;

    ArticleLayoutListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(visible);
        int hidden = activity.rootLayout.getRootView().getHeight() - visible.bottom;
        // The keyboard counts as gone when less than a quarter of the root's height is covered.
        // With a 2000 px root and a visible bottom of 1900, 100 < 500 and the reply bar closes.
        // With a visible bottom of 1100, 900 px are covered and the bar stays.
        if (hidden < activity.rootLayout.getRootView().getHeight() / 4) {
            activity.hideReplyInput();
        }
    }
}
