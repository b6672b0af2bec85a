/*
 * Parcelable carrier for a comment's type, id, text, parent id and parent nickname, so one object
 * can be passed between Android components. The write and read sides must handle the same five
 * values in the same order and with the same types: int, long, String, long, String.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableComment implements Parcelable {

    /**
     * Android calls this when rebuilding instances from a Parcel. It delegates to the Parcel
     * constructor below.
     */
    public static final Creator<ParcelableComment> CREATOR = new Creator<ParcelableComment>() {
        @Override
        public ParcelableComment createFromParcel(Parcel source) {
            return new ParcelableComment(source);
        }

        @Override
        public ParcelableComment[] newArray(int size) {
            return new ParcelableComment[size];
        }
    };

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
     * The reads must mirror writeToParcel exactly. Reordering a field or adding one on only one
     * side would shift every later value and corrupt the object. Strings written as null read back
     * as null.
     */
    protected ParcelableComment(Parcel in) {
        this.commentType = in.readInt();
        this.id = in.readLong();
        this.comment = in.readString();
        this.parent = in.readLong();
        this.parentNickname = in.readString();
    }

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

    /**
     * 0 means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentType);
        dest.writeLong(this.id);
        dest.writeString(this.comment);
        dest.writeLong(this.parent);
        dest.writeString(this.parentNickname);
    }
}
