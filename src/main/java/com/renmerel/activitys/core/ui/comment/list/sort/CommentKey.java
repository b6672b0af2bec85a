/*
 * Holds a comment identity (id, content, label, optional parent id) in final fields and carries it
 * as a Parcelable. writeToParcel writes id, content, label, then parentId through writeValue, and
 * the Parcel constructor reads them back in that exact order, so the two must change together.
 * CREATOR, the static field name Android looks up for a Parcelable, rebuilds instances through
 * that constructor.
 */
package com.renmerel.activitys.core.ui.comment.list.sort;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommentKey implements Parcelable {

    public static final CommentCursorCreator CREATOR = new CommentCursorCreator((DefaultConstructorMarker) null);

    private final long id;
    private final String content;
    private final String label;
    /**
     * Null when there is no parent; writeValue keeps that null through parcelling.
     */
    private final Long parentId;

    public final String getContent() {
        return this.content;
    }

    public final Long getParentId() {
        return this.parentId;
    }

    public final long getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public CommentKey(long id, String content, String label, Long parentId) {
        this.id = id;
        this.content = content;
        this.label = label;
        this.parentId = parentId;
    }

    public CommentKey(Parcel parcel) {
        this(parcel.readLong(), parcel.readString(), parcel.readString(), readOptionalLong(parcel));
    }

    // Reads a nullable Long written with writeValue
    private static Long readOptionalLong(Parcel parcel) {
        Object value = parcel.readValue(Long.TYPE.getClassLoader());
        // Any value that is not a Long, including a written null, comes back as null.
        return value instanceof Long ? Long.valueOf(((Long) value).longValue()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, final int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeLong(this.id);
        parcel.writeString(this.content);
        parcel.writeString(this.label);
        parcel.writeValue(this.parentId);
    }

    /**
     * The marker overload is the public way to build it and only delegates to the private
     * constructor.
     */
    public static final class CommentCursorCreator implements Parcelable.Creator<CommentKey> {
        private CommentCursorCreator() {
        }

        public CommentCursorCreator(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @Override
        public CommentKey createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CommentKey(parcel);
        }

        @Override
        public CommentKey[] newArray(int size) {
            return new CommentKey[size];
        }
    }
}
