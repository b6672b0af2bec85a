/*
 * Carries a comment's type, id, text, parent id and parent nickname between Android components as
 * a Parcelable. writeToParcel writes the five fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.renmerel.activitys.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可序列化的comment
 */
public class ParcelableComment implements Parcelable {

    private int commentType;
    private long id;
    private String comment;
    private long parent;
    private String parentNickname;

    public ParcelableComment() {
    }

    public ParcelableComment(int commentType, long id, String comment, long parent, String parentNickname) {
        this.commentType = commentType;
        this.id = id;
        this.comment = comment;
        this.parent = parent;
        this.parentNickname = parentNickname;
    }

    /**
     * Reads must follow writeToParcel exactly: int, long, String, long, String. Reading parent
     * before comment, for example, would misalign that value and every later one.
     */
    protected ParcelableComment(Parcel in) {
        commentType = in.readInt();
        id = in.readLong();
        comment = in.readString();
        parent = in.readLong();
        parentNickname = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances and arrays;
     * renaming or removing it breaks unparceling.
     */
    public static final Creator<ParcelableComment> CREATOR = new Creator<ParcelableComment>() {
        @Override
        public ParcelableComment createFromParcel(Parcel in) {
            return new ParcelableComment(in);
        }

        @Override
        public ParcelableComment[] newArray(int size) {
            return new ParcelableComment[size];
        }
    };

    public String getComment() {
        return comment;
    }

    public int getCommentType() {
        return commentType;
    }

    public long getId() {
        return id;
    }

    public long getParent() {
        return parent;
    }

    public String getParentNickname() {
        return parentNickname;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setParentNickname(String parentNickname) {
        this.parentNickname = parentNickname;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentType);
        dest.writeLong(id);
        dest.writeString(comment);
        dest.writeLong(parent);
        dest.writeString(parentNickname);
    }

}
