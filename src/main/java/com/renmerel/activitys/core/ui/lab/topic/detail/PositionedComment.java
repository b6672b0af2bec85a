/*
 * Wraps a Comment with a thread position that the topic detail list reads to choose each
 * sub-reply's row shape. Instances are only built by copying a Comment's fields through a Parcel,
 * and the position stays at its default until setPosition changes it.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail;

import android.os.Parcel;

import com.renmerel.activitys.core.model.Comment;

/**
 * A sub-reply of the topic detail list with its place in its thread: first, middle, last (with an
 * expand or loading row), alone, or hidden while the thread is collapsed.
 */
public class PositionedComment extends Comment {

    public enum ItemPosition {
        TOP, MIDDLE, BOTTOM, SINGLE, BOTTOM_WITH_EXPAND, SINGLE_WITH_EXPAND, BOTTOM_LOADING, HIDDEN
    }

    public ItemPosition position = ItemPosition.SINGLE;

    private PositionedComment(Parcel in) {
        super(in);
    }

    public ItemPosition getPosition() {
        return position;
    }

    public void setPosition(ItemPosition position) {
        this.position = position;
    }

    /** A copy of the comment's fields (through its parcel form), placed SINGLE. */
    public static PositionedComment fromComment(Comment comment) {
        // The parcel is rewound before the read so the Comment constructor sees the fields from
        // the start, and it is recycled in finally even if that read throws.
        Parcel parcel = Parcel.obtain();
        try {
            comment.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new PositionedComment(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
