/*
 * Replaces activity.replyTarget with a new target for the post itself, dropping any comment being
 * answered, and opens the input with it.
 */
package com.renmerel.activitys.activity;

import android.view.View;

import com.renmerel.activitys.model.ParcelableComment;

/** The comment prompt of the bottom bar: drops any comment being answered and opens the input for a comment on the article. */
class CancelClickListener implements View.OnClickListener {

    private final AllCommentsActivity activity;

    CancelClickListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.replyTarget = new ParcelableComment(0, activity.postId, null, 0, null);
        activity.showReplyInput(activity.replyTarget);
    }
}
