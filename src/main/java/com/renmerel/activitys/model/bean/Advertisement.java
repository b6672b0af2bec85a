/*
 * Holds one advertisement entry, either filled by Gson through its annotated fields or built from
 * a native ad, and can be written to and read from a Parcel. Instances order by weight through
 * compareTo. The parcel constructor and writeToParcel must keep the same field order, and nativeAd
 * is not parcelled, so it is null after a round trip.
 */
package com.renmerel.activitys.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.ads.nativead.NativeAdWrapper;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.tag.TagHelper;
import com.evtatia.advertising.NativeAdInfo;

public class Advertisement implements Parcelable, Comparable<Advertisement> {

    @Expose
    private String title;       // 标题

    @Expose
    private String intro;       // 介绍

    @Expose
    private String type;        // 类型

    @Expose
    @SerializedName("image_link")
    private String imageLink;   // 图片链接

    @Expose
    private String link;        // 链接

    @Expose
    @SerializedName("weixin_id")
    private String weixinId;    // 微信公众号

    @Expose
    private String tag;         // 标签

    @Expose
    private int weight;         // 权重，排序用

    @Expose
    @SerializedName("post_id")
    private String postId;      // 文章内容对应的id

    /**
     * Carries no Gson annotations; set through setPost or read from a parcel.
     */
    private Post post;          // 文章内容

    /**
     * Only the native-ad constructor sets this, and it is left out of the parcel.
     */
    private NativeAdWrapper nativeAd;

    public Advertisement() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: weight, title, weixinId, imageLink, intro,
     * link, type, tag, postId, then post with Post's class loader.
     */
    protected Advertisement(Parcel in) {
        weight = in.readInt();
        title = in.readString();
        weixinId = in.readString();
        imageLink = in.readString();
        intro = in.readString();
        link = in.readString();
        type = in.readString();
        tag = in.readString();
        postId = in.readString();
        post = in.readParcelable(Post.class.getClassLoader());
    }

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };

    /**
     * Fills the display fields from the native ad, fixes type to "url" and builds the tag with
     * TagHelper; weight stays 0 because setWeight is not called.
     */
    public Advertisement(NativeAdInfo.NativeAd ad) {
        nativeAd = new NativeAdWrapper(ad);

        title = ad.getTitle();
        imageLink = ad.getImageLink();
        intro = ad.getText();
        link = ad.getClickLink();
        type = "url";
        tag = TagHelper.build("advertisement");
    }

    /**
     * Ascending by weight, e.g. 3 against 5 gives -2; a null argument returns 1, so this instance
     * counts as greater.
     */
    @Override
    public int compareTo(Advertisement o) {
        if (o == null) {
            return 1;
        }

        return weight - o.weight;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getIntro() {
        return intro;
    }

    public String getLink() {
        return link;
    }

    public NativeAdWrapper getNativeAd() {
        return nativeAd;
    }

    public Post getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(int weight) {
        // Non-positive input becomes 1, e.g. 0 or -3 both store 1; values set without this setter
        // can still be 0.
        this.weight = weight > 0 ? weight : 1;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weight);
        dest.writeString(title);
        dest.writeString(weixinId);
        dest.writeString(imageLink);
        dest.writeString(intro);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeString(tag);
        dest.writeString(postId);
        dest.writeParcelable(post, flags);
    }
}
