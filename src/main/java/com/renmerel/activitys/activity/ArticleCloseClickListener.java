/*
 * Finishes the article activity on a tap, returning to whatever screen sits beneath it.
 */
package com.renmerel.activitys.activity;

import android.view.View;

/** The close button closes the article. */
class ArticleCloseClickListener implements View.OnClickListener {

    private final ArticleActivity activity;

    ArticleCloseClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
