/*
 * Packs what a share action needs (a source type, link, description, content, excerpt and image
 * URL) into a Parcelable so it can travel between Android components. writeToParcel writes the int
 * first and then the five strings, and the Parcel constructor behind CREATOR reads them back in
 * that order.
 */
package com.renmerel.activitys.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享文章模型
 */
public class ShareContentModel implements Parcelable {

    private int shareType;//区分分享请求来自文章or大脑or webview(0:文章 1:大脑 2:webview)
    private String link;
    private String description;
    private String content;
    private String excerpt;
    private String imageUrl;

    //分享来源
    public static final int SHARE_REQUEST_FROM_ARTICLE = 0;
    /**
     * These values match the codes listed on shareType; neither the constructor nor setShareType
     * checks that a passed value is one of them.
     */
    public static final int SHARE_REQUEST_FROM_MIND = 1;
    public static final int SHARE_REQUEST_FROM_WEBVIEW = 2;

    /**
     * Leaves shareType at 0, equal to SHARE_REQUEST_FROM_ARTICLE, and every string null.
     */
    public ShareContentModel() {
    }

    public ShareContentModel(int shareType, String link, String description, String content, String excerpt, String imageUrl) {
        this.shareType = shareType;
        this.link = link;
        this.description = description;
        this.content = content;
        this.excerpt = excerpt;
        this.imageUrl = imageUrl;
    }

    /**
     * Order must match writeToParcel: int, then link, description, content, excerpt, imageUrl;
     * reordering either side shifts every later string into the wrong field.
     */
    protected ShareContentModel(Parcel in) {
        shareType = in.readInt();
        link = in.readString();
        description = in.readString();
        content = in.readString();
        excerpt = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Android finds this field by name when unparceling; newArray returns an array whose elements
     * are all null until filled.
     */
    public static final Creator<ShareContentModel> CREATOR = new Creator<ShareContentModel>() {
        @Override
        public ShareContentModel createFromParcel(Parcel in) {
            return new ShareContentModel(in);
        }

        @Override
        public ShareContentModel[] newArray(int size) {
            return new ShareContentModel[size];
        }
    };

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

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(link);
        dest.writeString(description);
        dest.writeString(content);
        dest.writeString(excerpt);
        dest.writeString(imageUrl);
    }

}
