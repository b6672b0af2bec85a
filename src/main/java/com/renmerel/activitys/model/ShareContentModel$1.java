package com.renmerel.activitys.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by ShareContentModel.CREATOR.
 */
final class ShareContentModel$1 implements Parcelable.Creator<ShareContentModel> {
	public final ShareContentModel createFromParcel(final Parcel in) {
		return new ShareContentModel(in);
	}

	public final ShareContentModel[] newArray(final int size) {
		return new ShareContentModel[size];
	}
}
