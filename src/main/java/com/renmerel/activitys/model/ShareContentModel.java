/*
 * Describes content to share, namely a link, description, content, excerpt and image URL, plus an
 * int recording where the request came from, and passes it between Android components as a
 * Parcelable. The three SHARE_REQUEST_FROM constants give 0 for an article, 1 for a mind and 2 for
 * a web view. The Parcel constructor reads the six fields in exactly the order writeToParcel
 * writes them, the int first and then five strings.
 */
package com.renmerel.activitys.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareContentModel implements Parcelable {

	/**
	 * These are the values meant for shareType; the constructor and setShareType accept any int
	 * without checking it against them.
	 */
	public static final int SHARE_REQUEST_FROM_ARTICLE = 0;
	public static final int SHARE_REQUEST_FROM_MIND = 1;
	public static final int SHARE_REQUEST_FROM_WEBVIEW = 2;
	public static final Creator<ShareContentModel> CREATOR = new Creator<ShareContentModel>() {
		public final ShareContentModel createFromParcel(final Parcel in) {
			return new ShareContentModel(in);
		}

		public final ShareContentModel[] newArray(final int size) {
			return new ShareContentModel[size];
		}
	};
	private int shareType;
	private String link;
	private String description;
	private String content;
	private String excerpt;
	private String imageUrl;

	public ShareContentModel() {

	}

	/**
	 * The first argument becomes shareType, so passing SHARE_REQUEST_FROM_MIND stores 1; the five
	 * strings follow in the same order in which they are parcelled.
	 */
	public ShareContentModel(
			final int type,
			final String link,
			final String description,
			final String content,
			final String excerpt,
			final String imageUrl
	) {
		shareType = type;
		this.link = link;
		this.description = description;
		this.content = content;
		this.excerpt = excerpt;
		this.imageUrl = imageUrl;
	}

	protected ShareContentModel(Parcel in) {
		shareType = in.readInt();
		link = in.readString();
		description = in.readString();
		content = in.readString();
		excerpt = in.readString();
		imageUrl = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public int getShareType() {
		return shareType;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setExcerpt(final String excerpt) {
		this.excerpt = excerpt;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLink(final String link) {
		this.link = link;
	}

	public void setShareType(final int type) {
		shareType = type;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(shareType);
		dest.writeString(link);
		dest.writeString(description);
		dest.writeString(content);
		dest.writeString(excerpt);
		dest.writeString(imageUrl);
	}
}
