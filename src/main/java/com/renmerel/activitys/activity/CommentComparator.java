/*
 * Orders comments by like count, highest first.
 */
package com.renmerel.activitys.activity;

import com.renmerel.activitys.model.Comment;

import java.util.Comparator;

/** The hot sort: the most liked comment first. */
class CommentComparator implements Comparator<Comment> {

    private final AllCommentsActivity activity;

    CommentComparator(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Comment a, Comment b) {
        // The arguments are swapped to give descending order; Integer.compare avoids the overflow
        // that subtracting the counts could hit.
        return Integer.compare(b.getLikeCount(), a.getLikeCount());
    }
}
