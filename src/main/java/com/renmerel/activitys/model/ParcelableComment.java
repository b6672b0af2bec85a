/*
 * Carries a comment's type, id, text, parent id and parent nickname as an Android Parcelable.
 * writeToParcel writes an int, a long, a String, a long and a String in that order, and the Parcel
 * constructor, reached through CREATOR, reads the same sequence. Parcel values carry no names, so
 * reordering one side without the other shifts every later field.
 */
package com.renmerel.activitys.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableComment implements Parcelable {

	public static final Creator<ParcelableComment> CREATOR = new Creator<ParcelableComment>() {
		public final ParcelableComment createFromParcel(final Parcel in) {
			return new ParcelableComment(in);
		}

		public final ParcelableComment[] newArray(final int size) {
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

	/**
	 * The first argument is stored as commentType; nothing here checks its value, so callers
	 * decide what each number means.
	 */
	public ParcelableComment(
			final int type,
			final long id,
			final String comment,
			final long parent,
			final String parentNickname
	) {
		commentType = type;
		this.id = id;
		this.comment = comment;
		this.parent = parent;
		this.parentNickname = parentNickname;
	}

	/**
	 * Protected, so only this package and subclasses can call it; other code rebuilds instances
	 * through CREATOR.createFromParcel.
	 */
	protected ParcelableComment(Parcel in) {
		commentType = in.readInt();
		id = in.readLong();
		comment = in.readString();
		parent = in.readLong();
		parentNickname = in.readString();
	}

	public int describeContents() {
		return 0;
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

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public void setCommentType(final int type) {
		commentType = type;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setParent(final long parent) {
		this.parent = parent;
	}

	public void setParentNickname(final String parentNickname) {
		this.parentNickname = parentNickname;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(commentType);
		dest.writeLong(id);
		dest.writeString(comment);
		dest.writeLong(parent);
		dest.writeString(parentNickname);
	}
}
