/*
 * Scroll handler for the article web view that hides or shows the header by scroll direction.
 */
package com.renmerel.activitys.activity;

import com.renmerel.activitys.widget.ObservableWebView;

/** Reading down hides the header; scrolling back up shows it. */
class WebScrollCallback implements ObservableWebView.ScrollCallback {

    private final ArticleActivity activity;

    WebScrollCallback(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Checking headerVisible makes each hide or show run once per change of direction; a dy of
        // 0 leaves the header alone.
        if (dy > 0 && activity.headerVisible) {
            activity.hideHeader();
        } else if (dy < 0 && !activity.headerVisible) {
            activity.showHeader();
        }
    }
}
