/*
 * Extra data for a post, filled by Gson and carried between components as a Parcelable. It holds a
 * QR code string, a participant list, a flag for showing option images and a nested link object.
 * Parceling writes these four values in a fixed order, which the Parcel constructor reads back.
 * The image flag is stored as an int, so null and true both come back as true.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 头条数据meta数据
 */
public class PostMeta implements Parcelable {

    /**
     * 二维码
     */
    @SerializedName("miniapp_qrcode")
    private String miniappQrcode;

    @SerializedName("participants")
    private List<String> participants;

    /**
     * 选项显示图片
     * 默认是true
     */
    @SerializedName("options_with_images")
    private Boolean optionsWithImages = true;

    /**
     * 小程序链接
     */
    @SerializedName("feature_miniapp_link")
    private FeatureMiniappLink featureMiniappLink;

    public PostMeta() {
    }

    /**
     * Same order as writeToParcel. writeStringList with a null list writes -1, which
     * createStringArrayList reads back as null, so a null participants list survives the round
     * trip.
     */
    protected PostMeta(Parcel in) {
        miniappQrcode = in.readString();
        participants = in.createStringArrayList();
        // Only the value 1 gives true. Since writeToParcel writes 0 only for an explicit false, a
        // null flag comes back as true.
        optionsWithImages = in.readInt() == 1;
        // The class loader of PostMeta is used to find the nested Parcelable's class. A null link
        // written by writeParcelable reads back as null.
        featureMiniappLink = in.readParcelable(PostMeta.class.getClassLoader());
    }

    public FeatureMiniappLink getFeatureMiniappLink() {
        return featureMiniappLink;
    }

    public String getMiniappQrcode() {
        return miniappQrcode;
    }

    /**
     * May return null if the JSON carried null for options_with_images, so unboxing the result
     * without a check can throw.
     */
    public Boolean getOptionsWithImages() {
        return optionsWithImages;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public void setFeatureMiniappLink(FeatureMiniappLink featureMiniappLink) {
        this.featureMiniappLink = featureMiniappLink;
    }

    public void setMiniappQrcode(String miniappQrcode) {
        this.miniappQrcode = miniappQrcode;
    }

    public void setOptionsWithImages(Boolean optionsWithImages) {
        this.optionsWithImages = optionsWithImages;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.miniappQrcode);
        dest.writeStringList(this.participants);
        // A null optionsWithImages, for example from Gson reading JSON null, is written as 1, the
        // default, since only an explicit false hides the covers.
        dest.writeInt(Boolean.FALSE.equals(this.optionsWithImages) ? 0 : 1);
        dest.writeParcelable(this.featureMiniappLink, flags);
    }

    public static final Parcelable.Creator<PostMeta> CREATOR = new Parcelable.Creator<PostMeta>() {
        @Override
        public PostMeta createFromParcel(Parcel source) {
            return new PostMeta(source);
        }

        @Override
        public PostMeta[] newArray(int size) {
            return new PostMeta[size];
        }
    };
}
