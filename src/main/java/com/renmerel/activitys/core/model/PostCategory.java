/*
 * Category entry that Gson fills from JSON and that can cross Android components as a Parcelable.
 * The Parcel constructor and writeToParcel move displayname, image and realName in that fixed
 * order. Equality depends only on realName, and getImage returns an encoded form of the stored
 * image value.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.util.ImageUrlEncoder;

/**
 * 头条(Post)分类数据实体
 */
public class PostCategory implements Parcelable {

    /**
     * 分类图片
     */
    @SerializedName("image")
    public String image;
    /**
     * 显示名称
     */
    @SerializedName("display_name")
    public String displayname;
    @SerializedName("real_name")
    public String realName;


    /**
     * The argument order is displayname, image, realName, which is also the order used when
     * parceling.
     */
    public PostCategory(String displayname, String image, String realName) {
        this.displayname = displayname;
        this.image = image;
        this.realName = realName;
    }

    public PostCategory() {
    }

    protected PostCategory(Parcel in) {
        displayname = in.readString();
        image = in.readString();
        realName = in.readString();
    }

    /**
     * Two categories are equal only when their realName values match and are non-null. An instance
     * with a null realName therefore equals nothing, not even itself. displayname and image are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PostCategory) {
            PostCategory other = (PostCategory) obj;
            return TextUtils.equals(realName, other.realName) && realName != null;
        }
        return false;
    }

    /**
     * Returns the stored image after passing it through ImageUrlEncoder.encodeLargeImageUrl.
     * Reading the public image field directly gives the raw, unencoded value.
     */
    public String getImage() {
        return ImageUrlEncoder.encodeLargeImageUrl(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayname);
        dest.writeString(this.image);
        dest.writeString(this.realName);
    }

    public static final Creator<PostCategory> CREATOR = new Creator<PostCategory>() {
        @Override
        public PostCategory createFromParcel(Parcel in) {
            return new PostCategory(in);
        }

        @Override
        public PostCategory[] newArray(int size) {
            return new PostCategory[size];
        }
    };
}
