/*
 * Click handler that submits pendingComment once a target exists and the comment field holds
 * non-blank text.
 */
package com.renmerel.activitys.activity;

import android.view.View;

/** Sends the comment written, when there is one to send. */
class SubmitClickListener implements View.OnClickListener {

    private final MindStoreActivity activity;

    SubmitClickListener(MindStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pendingComment is set by WriteCommentClickListener; without it, or with only spaces
        // typed, the tap does nothing.
        if (activity.pendingComment != null && activity.commentEditText.getText().toString().trim().length() > 0) {
            activity.submitComment(activity.pendingComment);
        }
    }
}
