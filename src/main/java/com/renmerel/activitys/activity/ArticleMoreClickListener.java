/*
 * Ignores taps while activity.article is null; ArticleCommentsCallback fills it in once the
 * article has loaded.
 */
package com.renmerel.activitys.activity;

import android.view.View;

/** The bottom bar's more button (it holds the comment count) opens all of the article's comments. */
class ArticleMoreClickListener implements View.OnClickListener {

    private final ArticleActivity activity;

    ArticleMoreClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.article != null) {
            activity.openAllComments();
        }
    }
}
