/*
 * Describes a mini-app link made of an app id (read from JSON "original_id"), a path and an image,
 * parsed by Gson and passed through Parcels. The Parcel constructor reads appid, path and image in
 * the same order writeToParcel writes them.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FeatureMiniappLink implements Parcelable {
    @SerializedName("original_id")
    private String appid;

    @SerializedName("path")
    private String path;

    @SerializedName("image")
    private String image;

    public FeatureMiniappLink() {
    }

    protected FeatureMiniappLink(Parcel in) {
        appid = in.readString();
        path = in.readString();
        image = in.readString();
    }

    public static final Creator<FeatureMiniappLink> CREATOR = new Creator<FeatureMiniappLink>() {
        @Override
        public FeatureMiniappLink createFromParcel(Parcel in) {
            return new FeatureMiniappLink(in);
        }

        @Override
        public FeatureMiniappLink[] newArray(int size) {
            return new FeatureMiniappLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(path);
        dest.writeString(image);
    }

    public String getAppid() {
        return appid;
    }

    public String getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }

    /**
     * Both appid and image must be non-empty. TextUtils.isEmpty counts null and "" as empty, so a
     * link that has only a path is reported unavailable; an empty path does not affect the result.
     */
    public boolean isAvailable() {
        return (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(image));
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
