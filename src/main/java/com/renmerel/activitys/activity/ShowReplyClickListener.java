/*
 * Click handler for the article screen's send button: it skips blank text, falls back to a target
 * on the article, then submits.
 */
package com.renmerel.activitys.activity;

import android.view.View;

import com.renmerel.activitys.model.ParcelableComment;

/** The reply bar's send button: sends the comment written, to the comment chosen or on the article. */
class ShowReplyClickListener implements View.OnClickListener {

    private final ArticleActivity activity;

    ShowReplyClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Text of only whitespace sends nothing, whatever the button's state.
        if (activity.replyInput.getText().toString().trim().isEmpty()) {
            return;
        }
        if (activity.replyTarget == null) {
            // Built with parent 0 and no author for the article; kept in replyTarget, it is used
            // by later sends until something else sets another target.
            activity.replyTarget = new ParcelableComment(0, activity.articleId, null, 0, null);
        }
        activity.submitComment(activity.replyTarget);
    }
}
