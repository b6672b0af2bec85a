package com.renmerel.activitys.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator registered as AuthorProfile$Author.CREATOR; Android calls it to rebuild authors from a
 * Parcel.
 */
final class AuthorProfile$Author$1 implements Parcelable.Creator<AuthorProfile$Author> {
	public final AuthorProfile$Author createFromParcel(final Parcel in) {
		return new AuthorProfile$Author(in);
	}

	/**
	 * Returns an array of nulls of the requested size; entries are filled in by the caller.
	 */
	public final AuthorProfile$Author[] newArray(final int size) {
		return new AuthorProfile$Author[size];
	}
}
