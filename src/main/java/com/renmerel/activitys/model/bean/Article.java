/*
 * Holds one feed entry, either an article or an advertisement, and moves it between Android
 * components as a Parcelable. Instances come from three places: Gson fills the fields from server
 * JSON using the @SerializedName keys, the Advertisement constructor copies part of an ad, and the
 * Parcel constructor restores what writeToParcel wrote. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. adType, postId, tag, weight and showed are not in
 * that sequence, so a copy read back from a Parcel has them at their defaults and isAd() is false
 * for it. equals() compares entries by id, and -1 means no id.
 */
package com.renmerel.activitys.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.util.StringUtils;
import com.renmerel.activitys.util.TimeUtil;

import java.util.List;

public class Article implements Parcelable {
    /**
     * A non-empty value is what marks the entry as an advertisement for isAd(); the ad constructor
     * sets it from Advertisement.getType().
     */
    private String adType;
    @SerializedName("app_icon_url")
    private String appIconUrl;
    private String author;
    private String category;
    private int comments;
    private String content;
    @SerializedName("cwb_image_url")
    private String cwbImageUrl;
    private String description;
    @SerializedName("dasheng_author")
    private String dsAuthor;
    @SerializedName("dasheng_comment")
    private String dsComment;
    @SerializedName("dasheng_original")
    private String dsOriginalLink;
    @SerializedName("dasheng_raw_content")
    private String dsRawContent;
    private String excerpt;
    /**
     * Each constructor sets this to -1 before anything else, which serves as the unset marker;
     * equals() never matches an article whose id is -1.
     */
    @SerializedName("ID")
    private long id;
    private String image;
    private String introduce;
    private String like;
    private String link;
    private boolean liked;
    @SerializedName("post_modified")
    private String modifyDate;
    private String number;
    private String postId;
    @SerializedName("post_type")
    private String postType;
    private String pubDate;
    @SerializedName("post_timestamp")
    private String pubTimestamp;
    private List<Buzz.Source> sources;
    private String subfix;
    private String tag;
    private String tags;
    private String title;
    /**
     * Mapped from the "is_ad" key, but isAd() ignores it and checks adType, so an entry with this
     * set and an empty adType is not treated as an ad.
     */
    @SerializedName("is_ad")
    private int type;
    /**
     * writeToParcel does not write this flag and the Parcel constructor sets it to false, so a
     * restored copy always starts unshown.
     */
    private boolean showed;
    @SerializedName("ifr_video_description")
    private String videoDescStr;
    @SerializedName("ifr_video_duration")
    private String videoDurationStr;
    @SerializedName("ifr_video_url")
    private String videoPlayUrl;
    @SerializedName("ifr_video_snapshot")
    private String videoSnapUrl;
    private int weight;

    /**
     * Android uses createFromParcel to rebuild an Article from the bytes writeToParcel produced,
     * and newArray to make typed arrays of it.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel parcel) {
            return new Article(parcel);
        }

        @Override
        public Article[] newArray(int i) {
            return new Article[i];
        }
    };

    /**
     * Gson and hand-built entries start here; id is -1 until a real id is set, so an article
     * without one equals nothing.
     */
    public Article() {
        this.id = -1L;
        this.showed = false;
    }

    /**
     * Builds a feed entry from an advertisement; a null ad gives an empty entry with id -1. The
     * ad's own title wins, and the wrapped article's title is used only when the ad title is
     * empty, leaving null if there is no article.
     */
    public Article(Advertisement ad) {
        this.id = -1L;
        this.showed = false;
        if (ad != null) {
            this.title = TextUtils.isEmpty(ad.getTitle()) ? (ad.getArticle() == null ? null : ad.getArticle().getTitle()) : ad.getTitle();
            this.image = ad.getImageLink();
            this.link = ad.getLink();
            this.category = ad.getTag();
            // postId keeps the text form even when the numeric conversion below fails.
            this.postId = String.valueOf(ad.getPostId());
            this.weight = ad.getWeight();
            this.adType = ad.getType();
            // Any failure while converting the post id is swallowed and leaves id at -1, so the
            // entry then has no identity for equals().
            try {
                this.id = Long.valueOf(ad.getPostId());
            } catch (Exception e) {}
            if (ad.getArticle() != null) {
                // The timestamp is taken as seconds and scaled to milliseconds before formatting,
                // e.g. "1500000000" becomes 1500000000000 ms. A null or non-numeric value throws
                // and pubDate becomes "" rather than null. When the ad has no article, pubDate and
                // introduce stay null.
                try {
                    this.pubDate = TimeUtil.formatDate(Long.valueOf(ad.getArticle().getPubTimestamp()).longValue() * 1000L);
                } catch (Exception e2) {
                    this.pubDate = "";
                }
                this.introduce = ad.getArticle().getExcerpt();
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field in one method
     * but not the other shifts every later read. The id read replaces the -1 set just before it.
     */
    protected Article(Parcel in) {
        this.id = -1L;
        this.showed = false;
        this.id = in.readLong();
        this.author = in.readString();
        this.pubDate = in.readString();
        this.modifyDate = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.cwbImageUrl = in.readString();
        this.content = in.readString();
        this.excerpt = in.readString();
        this.introduce = in.readString();
        this.category = in.readString();
        this.postType = in.readString();
        this.link = in.readString();
        this.comments = in.readInt();
        this.tags = in.readString();
        this.like = in.readString();
        this.liked = in.readByte() != 0;
        this.type = in.readInt();
        // Rebuilt with Buzz.Source.CREATOR; a null list written by writeTypedList comes back as
        // null, not as an empty list.
        this.sources = in.createTypedArrayList(Buzz.Source.CREATOR);
        this.dsAuthor = in.readString();
        this.dsOriginalLink = in.readString();
        this.dsComment = in.readString();
        this.dsRawContent = in.readString();
        this.number = in.readString();
        this.subfix = in.readString();
        this.description = in.readString();
        this.appIconUrl = in.readString();
        this.videoDescStr = in.readString();
        this.videoDurationStr = in.readString();
        this.videoPlayUrl = in.readString();
        this.videoSnapUrl = in.readString();
        this.pubTimestamp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two articles are equal only when both carry the same id other than -1. For example, ids 42
     * and 42 match even if their titles differ, while an article with id -1 is not equal even to
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Article)) {
            return false;
        }
        Article other = (Article) o;
        if (other.id == -1 || other.id != this.id) {
            return false;
        }
        return true;
    }

    public String getAdType() {
        return this.adType;
    }

    public String getAppIconUrl() {
        return this.appIconUrl;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getCategory() {
        return this.category;
    }

    public int getComments() {
        return this.comments;
    }

    public String getContent() {
        return this.content;
    }

    public String getCwbImageUrl() {
        return this.cwbImageUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDsAuthor() {
        return this.dsAuthor;
    }

    public String getDsComment() {
        return this.dsComment;
    }

    public String getDsOriginalLink() {
        return this.dsOriginalLink;
    }

    public String getDsRawContent() {
        return this.dsRawContent;
    }

    public String getExcerpt() {
        return this.excerpt;
    }

    public long getId() {
        return this.id;
    }

    /**
     * When postType is "video" the video snapshot URL is returned instead of image, even if image
     * is set and the snapshot is null.
     */
    public String getImage() {
        return StringUtils.equals("video", getPostType()) ? getVideoSnapUrl() : this.image;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    public String getLike() {
        return this.like;
    }

    public String getLink() {
        return this.link;
    }

    public String getModifyDate() {
        return this.modifyDate;
    }

    public String getNumber() {
        return this.number;
    }

    public String getPostId() {
        return this.postId;
    }

    public String getPostType() {
        return this.postType;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public String getPubTimestamp() {
        return this.pubTimestamp;
    }

    public List<Buzz.Source> getSources() {
        return this.sources;
    }

    public String getSubfix() {
        return this.subfix;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getVideoDescStr() {
        return this.videoDescStr;
    }

    public String getVideoDurationStr() {
        return this.videoDurationStr;
    }

    public String getVideoPlayUrl() {
        return this.videoPlayUrl;
    }

    public String getVideoSnapUrl() {
        return this.videoSnapUrl;
    }

    public int getWeight() {
        return this.weight;
    }

    /**
     * Looks only at adType and not at the "is_ad" type field.
     */
    public boolean isAd() {
        return !StringUtils.isEmpty(this.adType);
    }

    public boolean isLiked() {
        return this.liked;
    }

    public boolean isShowed() {
        return this.showed;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCwbImageUrl(String cwbImageUrl) {
        this.cwbImageUrl = cwbImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDsAuthor(String dsAuthor) {
        this.dsAuthor = dsAuthor;
    }

    public void setDsComment(String dsComment) {
        this.dsComment = dsComment;
    }

    public void setDsOriginalLink(String dsOriginalLink) {
        this.dsOriginalLink = dsOriginalLink;
    }

    public void setDsRawContent(String dsRawContent) {
        this.dsRawContent = dsRawContent;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setPubTimestamp(String pubTimestamp) {
        this.pubTimestamp = pubTimestamp;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public void setSources(List<Buzz.Source> sources) {
        this.sources = sources;
    }

    public void setSubfix(String subfix) {
        this.subfix = subfix;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoDescStr(String videoDescStr) {
        this.videoDescStr = videoDescStr;
    }

    public void setVideoDurationStr(String videoDurationStr) {
        this.videoDurationStr = videoDurationStr;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    public void setVideoSnapUrl(String videoSnapUrl) {
        this.videoSnapUrl = videoSnapUrl;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The order here is the wire format that the Parcel constructor reads back. liked is written
     * as a single byte (1 or 0), and sources as a typed list that may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.author);
        dest.writeString(this.pubDate);
        dest.writeString(this.modifyDate);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.cwbImageUrl);
        dest.writeString(this.content);
        dest.writeString(this.excerpt);
        dest.writeString(this.introduce);
        dest.writeString(this.category);
        dest.writeString(this.postType);
        dest.writeString(this.link);
        dest.writeInt(this.comments);
        dest.writeString(this.tags);
        dest.writeString(this.like);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeTypedList(this.sources);
        dest.writeString(this.dsAuthor);
        dest.writeString(this.dsOriginalLink);
        dest.writeString(this.dsComment);
        dest.writeString(this.dsRawContent);
        dest.writeString(this.number);
        dest.writeString(this.subfix);
        dest.writeString(this.description);
        dest.writeString(this.appIconUrl);
        dest.writeString(this.videoDescStr);
        dest.writeString(this.videoDurationStr);
        dest.writeString(this.videoPlayUrl);
        dest.writeString(this.videoSnapUrl);
        dest.writeString(this.pubTimestamp);
    }
}
