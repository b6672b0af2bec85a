/*
 * Click handler that prepares a new comment on the mind, stores it as pendingComment, then opens
 * the input for it.
 */
package com.renmerel.activitys.activity;

import android.view.View;

import com.renmerel.activitys.model.ParcelableComment;
import com.renmerel.activitys.model.bean.Mind;

/** The bottom bar's prompt opens the input for a comment on the mind. */
class WriteCommentClickListener implements View.OnClickListener {

    private final MindStoreActivity activity;
    private final Mind mind;

    WriteCommentClickListener(MindStoreActivity activity, Mind mind) {
        this.activity = activity;
        this.mind = mind;
    }

    @Override
    public void onClick(View v) {
        // Kept on the activity because SubmitClickListener sends only while pendingComment is set;
        // it carries the mind's id, parent 0 and no author.
        activity.pendingComment = new ParcelableComment(1, mind.getId(), null, 0, null);
        activity.showReplyInput(activity.pendingComment);
    }
}
