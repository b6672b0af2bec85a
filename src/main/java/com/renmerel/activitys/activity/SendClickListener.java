/*
 * Click handler for the comments screen's send button: it skips blank text, falls back to a target
 * on the post, then submits.
 */
package com.renmerel.activitys.activity;

import android.view.View;

import com.renmerel.activitys.model.ParcelableComment;

/** Sends the reply: to the comment chosen, else as a comment on the article. */
class SendClickListener implements View.OnClickListener {

    private final AllCommentsActivity activity;

    SendClickListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Text of only whitespace sends nothing, whatever the button's state.
        if (activity.replyInput.getText().toString().trim().isEmpty()) {
            return;
        }
        if (activity.replyTarget == null) {
            // Built with parent 0 and no author for the post; kept in replyTarget, it is used by
            // later sends until something else sets another target.
            activity.replyTarget = new ParcelableComment(0, activity.postId, null, 0, null);
        }
        activity.submitComment(activity.replyTarget);
    }
}
