/*
 * Turns a tap on a comment row into a reply target: the comment at that position becomes the
 * parent of the next reply, and the reply input opens for it.
 */
package com.renmerel.activitys.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renmerel.activitys.d.AccountUtils;
import com.renmerel.activitys.model.Comment;
import com.renmerel.activitys.model.ParcelableComment;

/** A tapped comment, for a signed-in reader, opens the reply input answering it. */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final AllCommentsActivity activity;

    ItemClickListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A signed-out reader's tap does nothing.
        if (!AccountUtils.isLoggedIn()) {
            return;
        }
        // The row position indexes displayComments directly, so that list must be in the order the
        // list view shows.
        Comment comment = activity.displayComments.get(position);
        activity.replyTarget = new ParcelableComment(0, activity.postId, null,
                Long.parseLong(comment.getCommentId()), comment.getAuthor());
        activity.showReplyInput(activity.replyTarget);
    }
}
