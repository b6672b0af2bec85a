package com.renmerel.activitys.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by ParcelableComment.CREATOR.
 */
final class ParcelableComment$1 implements Parcelable.Creator<ParcelableComment> {
	public final ParcelableComment createFromParcel(final Parcel in) {
		return new ParcelableComment(in);
	}

	public final ParcelableComment[] newArray(final int size) {
		return new ParcelableComment[size];
	}
}
