/*
 * Builds a fresh reply target for the article on every tap and stores it on the activity before
 * opening the input, so an earlier target never carries over.
 */
package com.renmerel.activitys.activity;

import android.view.View;

import com.renmerel.activitys.model.ParcelableComment;

/** The bottom bar's comment prompt opens the reply bar for a comment on the article. */
class ArticleCommentClickListener implements View.OnClickListener {

    private final ArticleActivity activity;

    ArticleCommentClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.replyTarget = new ParcelableComment(0, activity.articleId, null, 0, null);
        activity.showReplyInput(activity.replyTarget);
    }
}
