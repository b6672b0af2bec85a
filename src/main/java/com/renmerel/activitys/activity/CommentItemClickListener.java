/*
 * Turns a tap on a comment into a pending reply to that comment in the current mind, and opens the
 * input for it.
 */
package com.renmerel.activitys.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renmerel.activitys.model.MindComment;
import com.renmerel.activitys.model.ParcelableComment;
import com.renmerel.activitys.model.bean.Mind;

/** A tapped comment opens the input answering it (the list's header is not a comment). */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

    private final MindStoreActivity activity;
    private final Mind mind;

    CommentItemClickListener(MindStoreActivity activity, Mind mind) {
        this.activity = activity;
        this.mind = mind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Header rows, and anything else that is not a MindComment, are ignored.
        if (!(item instanceof MindComment)) {
            return;
        }
        MindComment comment = (MindComment) item;
        // A comment with no creator gives a null nickname instead of failing.
        String nickname = comment.getMindCommentCreator() == null ? null : comment.getMindCommentCreator().getNickname();
        // Stored on the activity before the input opens, so both refer to the same pending reply.
        // It carries the mind's id and the comment's id.
        activity.pendingComment = new ParcelableComment(1, mind.getId(), null, comment.getId(), nickname);
        activity.showReplyInput(activity.pendingComment);
    }
}
