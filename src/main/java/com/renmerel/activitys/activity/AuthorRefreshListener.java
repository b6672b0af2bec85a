/*
 * Hands a pull gesture to the activity's refreshData, which loads the author's first page again.
 */
package com.renmerel.activitys.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/** A pull on the author's list loads its first page again. */
class AuthorRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AuthorArticleListActivity activity;

    AuthorRefreshListener(AuthorArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }
}
