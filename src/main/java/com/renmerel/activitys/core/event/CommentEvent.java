/*
 * Parcelable event for a comment on a post. It holds an int type, the comment and the post id, and
 * can be written into a Parcel and rebuilt from one through CREATOR.
 */
package com.renmerel.activitys.core.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerel.activitys.core.model.Comment;

/**
 * Fields are read back in the order writeToParcel writes them: type, comment, postId. Changing
 * one side without the other misreads every parcel.
 */
public class CommentEvent implements Parcelable {
    /**
     * Parcel looks up this field by name to rebuild instances; it forwards to the protected Parcel
     * constructor.
     */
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
    public final long postId;
    public final int type;

    public CommentEvent(long postId, Comment comment, int type) {
        this.comment = comment;
        this.postId = postId;
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    protected CommentEvent(Parcel parcel) {
        this.type = parcel.readInt();
        // The Comment class loader is needed to find the nested Parcelable class. A null comment
        // written by writeParcelable reads back as null.
        this.comment = (Comment) parcel.readParcelable(Comment.class.getClassLoader());
        this.postId = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.comment, flags);
        parcel.writeLong(this.postId);
    }
}
