package com.renmerel.activitys.core.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerel.activitys.core.model.Comment;

/**
 * Fields are read back in the order writeToParcel writes them: index, comment, commentId. Changing
 * one side without the other misreads every parcel.
 */
public class CommentEvent implements Parcelable {
    public static final Parcelable.Creator<CommentEvent> CREATOR = new Parcelable.Creator<CommentEvent>() {
        @Override
        public CommentEvent createFromParcel(Parcel parcel) {
            return new CommentEvent(parcel);
        }

        @Override
        public CommentEvent[] newArray(int size) {
            return new CommentEvent[size];
        }
    };
    public final Comment comment;
    public final long commentId;
    public final int index;
    /** The article commented on, and whether a comment was added (0) or deleted (1). */
    public long articleId;
    public int commentType;

    public CommentEvent(long commentId, Comment comment, int index) {
        this.comment = comment;
        this.commentId = commentId;
        this.index = index;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    protected CommentEvent(Parcel parcel) {
        this.index = parcel.readInt();
        this.comment = (Comment) parcel.readParcelable(Comment.class.getClassLoader());
        this.commentId = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.index);
        parcel.writeParcelable(this.comment, flags);
        parcel.writeLong(this.commentId);
    }
}
