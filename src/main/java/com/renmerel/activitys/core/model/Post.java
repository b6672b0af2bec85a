/*
 * Data model for one feed entry, covering articles, videos, lab features, daily digests and
 * wrapped advertisements. Gson fills the fields through their @SerializedName keys, and Android
 * moves the object between components through writeToParcel and the Parcel constructor, which must
 * handle the same fields in the same order. Alongside plain accessors, the class derives display
 * values: capped count strings, friendly dates, a cover URL built once and cached, and lab button,
 * tag and popularity text. The lab text methods read string and style resources through the
 * Context held by ApplicationHolder. The nested DailyDigest can override the title and cover when
 * the type is daily, and DIFF_CB lets list adapters compare Post items.
 */
package com.renmerel.activitys.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.StyleResourceIds;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.core.util.DateUtil;
import com.renmerel.activitys.core.util.ImageUrlHelper;

import app.util.NumberUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused"})
public class Post implements Parcelable {
    // Values of the type field: getCoverImg branches on TYPE_VIDEO, getDailyTitle and
    // getDailyCoverImage on TYPE_DAILY, and getLabPopularity on TYPE_H5.
    public static final String TYPE_POST = "post";
    public static final String TYPE_FEATURE = "feature";
    public static final String TYPE_DASHENG = "dasheng";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_BUZZ = "buzz";
    public static final String TYPE_BUZZ_HEADER = "buzz_header";
    public static final String TYPE_H5 = "interactive";
    public static final String TYPE_DAILY = "daily";

    public static final String DS_PREFIX = "";
    public static final String DS_SUFFIX = "";

    public static final String STYLE_LARGE = "large_image";
    public static final String STYLE_NORMAL = "mini_image";

    // Values of featureType. getLabType, getLabButton, getLabTag, getLabPopularity and getLabCount
    // each test these in their own order, and the first branch that matches wins.
    public static final String FEATURE_POST = "article";
    public static final String FEATURE_QA = "";
    public static final String FEATURE_TOPIC = "topic";
    public static final String FEATURE_VOTE = "vote";

    public static final String VOTE_TYPE_SINGLE = "single";
    public static final String VOTE_TYPE_MULTIPLE = "multiple";

    // Codes returned by getLabType; that method returns -1 when featureType matches none of the
    // FEATURE_ constants.
    public static final int LAB_POST = 1;
    public static final int LAB_VOTE = 2;
    public static final int LAB_QA = 3;
    public static final int LAB_TOPIC = 4;

    // Each constant is a single bit of the flag field, so masks can be OR-ed together, tested with
    // hasFlag and changed selectively with setFlag(flag, mask) without touching the other bits.
    public static final long FLAG_BUZZ_EXPAND = 1L;
    /**
     * 信息流原生广告flag
     */
    public static final long FLAG_HIDE_AD_LABEL = 1L << 1;
    public static final long FLAG_HIDE_AD_MASK = 1L << 2;
    public static final long FLAG_HIDE_AD_TITLE = 1L << 3;

    // Android calls this creator to rebuild a Post from a Parcel and to allocate typed arrays when
    // a Parcel holds Post arrays.
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    // -1 marks an id that was never set; equals relies on it, so a Post without an id is equal
    // only to itself.
    @SerializedName("id")
    private long id = -1;
    // Has no serialized name and is not written to the Parcel, so a Post rebuilt from a Parcel has
    // no advertisement even if the sender had one.
    private Advertisement advertisement;
    @SerializedName("created_by")
    private Column author;
    @SerializedName("anonymous_like")
    private long anonymousLike;
    @SerializedName("column")
    private Column column;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("comment_enabled")
    private boolean commentEnable;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("updated_at")
    private long updatedAt;
    @SerializedName("liked")
    private boolean liked;
    @SerializedName("post_content")
    private String content;
    // Cache for getCoverImg. Being transient, Gson skips it, and it is not parceled either, so a
    // copy recomputes it on first use.
    private transient String coverImg720;
    @SerializedName("post_cover_image")
    private String coverImg;
    @SerializedName("post_display_style")
    private String displayStyle;
    @SerializedName("post_excerpt")
    private String excerpt;
    @SerializedName("post_tag")
    private String[] tags;
    @SerializedName("post_title")
    private String title;
    @SerializedName("post_type")
    private String type;
    @SerializedName("original_category")
    private String originalCategory;
    @SerializedName("post_video_link")
    private String videoLink;
    private String videoContent;
    @SerializedName("post_video_snapshot")
    private String videoSnapshot;
    @SerializedName("dasheng_author")
    private String dsAuthor;
    @SerializedName("post_modified")
    private String modifyDate;
    @SerializedName("cwb_image_url")
    private String cwbImageUrl;
    @Deprecated
    private String introduce;
    @SerializedName("post_category")
    private String category;
    @SerializedName("dasheng_original")
    private String dsOriginalLink;
    @SerializedName("dasheng_comment")
    private String dsComment;
    @SerializedName("dasheng_raw_content")
    private String dsRawContent;
    private String number;
    private String subfix;
    @SerializedName("description")
    private String description;
    @SerializedName("app_icon_url")
    private String appIconUrl;
    @SerializedName("ifr_video_duration")
    private String videoDurationStr;
    @SerializedName("ifr_video_description")
    private String videoDescStr;

    // showed and weight are parceled, so their values survive a trip through a Parcel.
    private boolean showed = false;
    private int weight;
    @SerializedName("post_id")
    private long postId;
    private String tag;
    @SerializedName("post_url")
    private String postUrl;
    @SerializedName("buzz_original_url")
    private String buzzOriginalUrl;

    @SerializedName("favorited")
    private boolean favorited;
    @SerializedName("user_like_count")
    private long userLikeCount;
    private boolean columnSubscribed;

    @SerializedName("post_meta")
    private PostMeta postMeta;
    @SerializedName("article_count")
    private long articleCount;
    @SerializedName("number_of_participants")
    private long voteCount;
    @SerializedName("icon")
    private String icon;
    @SerializedName("name")
    private String name;
    @SerializedName("article")
    private List<Post> article;

    @SerializedName("max_like_count")
    private long maxLikeCount;
    @SerializedName("upvotes")
    private long upVotes;
    @SerializedName("downvotes")
    private long downVotes;
    @SerializedName("content")
    private String topicContent;
    @SerializedName("answer")
    private Post answer;
    @SerializedName("favorite_count")
    private long favoriteCount;
    @SerializedName("feature_type")
    private String featureType;
    @SerializedName("feature_vote_type")
    private String featuerVoteType;
    @SerializedName("like_count")
    private long likeCount;
    @SerializedName("dailydigest")
    private DailyDigest dailyDigest;
    @SerializedName("popularity")
    private long popularity;
    @SerializedName("published_at")
    private long publishedAt;
    @SerializedName("share_count")
    private long shareCount;

    // Bit set of the FLAG_ constants; it is parceled with the rest of the state.
    private long flag;
    private long upRecordId;
    private long downRecordId;
    // up and down are not parceled, while upRecordId and downRecordId are, so a Post read back
    // from a Parcel has both booleans false.
    private boolean up;
    private boolean down;

    // Not parceled: a rebuilt Post always starts with false here.
    private boolean inBrowsingHistory = false;

    // The formatted date string is parceled, but the fold and expand heights below are not and
    // reset to 0 after a Parcel trip.
    private String buzzDateFormated;
    private int buzzFoldHeight;
    private int buzzExpandHeight;

    // Transient and not parceled, so -1 is the value after Gson deserialization and after a Parcel
    // trip until setLines is called.
    private transient int lines = -1;
    private String selection;

    public Post() {
    }

    // Builds a minimal entry; every other field keeps its default, and an explicit id lets equals
    // match it against a full Post with the same id.
    public Post(long id, String title, String coverImg) {
        this.id = id;
        this.title = title;
        this.coverImg = coverImg;
    }

    // Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
    // a read without the matching write shifts every later value onto the wrong field.
    protected Post(Parcel in) {
        this.id = in.readLong();
        this.author = in.readParcelable(Column.class.getClassLoader());
        this.anonymousLike = in.readLong();
        this.column = in.readParcelable(Column.class.getClassLoader());
        this.commentCount = in.readInt();
        this.commentEnable = in.readByte() != 0;
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.liked = in.readByte() != 0;
        this.content = in.readString();
        this.coverImg = in.readString();
        this.displayStyle = in.readString();
        this.excerpt = in.readString();
        this.tags = in.createStringArray();
        this.title = in.readString();
        this.type = in.readString();
        this.videoLink = in.readString();
        this.videoSnapshot = in.readString();
        this.dsAuthor = in.readString();
        this.modifyDate = in.readString();
        this.cwbImageUrl = in.readString();
        this.introduce = in.readString();
        this.category = in.readString();
        this.dsOriginalLink = in.readString();
        this.dsComment = in.readString();
        this.dsRawContent = in.readString();
        this.number = in.readString();
        this.subfix = in.readString();
        this.description = in.readString();
        this.appIconUrl = in.readString();
        this.videoDurationStr = in.readString();
        this.videoDescStr = in.readString();
        this.showed = in.readByte() != 0;
        this.weight = in.readInt();
        this.postId = in.readLong();
        this.tag = in.readString();
        this.articleCount = in.readLong();
        this.voteCount = in.readLong();
        this.icon = in.readString();
        this.name = in.readString();
        // Uses Post's class loader so the nested Post elements written by writeList can be
        // recreated.
        this.article = in.readArrayList(Post.class.getClassLoader());
        this.upVotes = in.readLong();
        this.topicContent = in.readString();
        this.downVotes = in.readLong();
        this.answer = in.readParcelable(Post.class.getClassLoader());
        this.featureType = in.readString();
        this.featuerVoteType = in.readString();
        // updatedAt is written a second time at this position in writeToParcel, so this second
        // read has to stay here to keep the later reads aligned.
        this.updatedAt = in.readLong();
        this.postUrl = in.readString();
        this.buzzOriginalUrl = in.readString();
        this.favorited = in.readByte() != 0;
        this.columnSubscribed = in.readByte() != 0;
        this.upRecordId = in.readLong();
        this.downRecordId = in.readLong();
        this.selection = in.readString();
        this.userLikeCount = in.readLong();
        this.favoriteCount = in.readLong();
        this.maxLikeCount = in.readLong();
        this.flag = in.readLong();
        this.buzzDateFormated = in.readString();
        this.likeCount = in.readLong();
        // dailyDigest and postMeta are read with Post's class loader, which can also load the
        // nested DailyDigest class.
        this.dailyDigest = in.readParcelable(Post.class.getClassLoader());
        this.popularity = in.readLong();
        this.publishedAt = in.readLong();
        this.shareCount = in.readLong();
        this.postMeta = in.readParcelable(Post.class.getClassLoader());
        this.originalCategory = in.readString();
        this.videoContent = in.readString();
    }

    // Wraps an advertisement so it can sit in the same list as posts, copying its title, category,
    // image and excerpt into the matching post fields.
    public Post(Advertisement advertisement) {
        // With a null advertisement the Post stays empty, with id -1 and all other fields at their
        // defaults.
        if (advertisement == null) {
            return;
        }

        this.advertisement = advertisement;

        this.title = advertisement.getTitle();
        this.category = advertisement.getCategory();
        this.coverImg = advertisement.getImage();
        this.excerpt = advertisement.getExcerpt();
    }

    // Maps featureType to a LAB_ code by checking article, QA, topic and vote in that order.
    public int getLabType() {
        if (TextUtils.equals(featureType, FEATURE_POST)) {
            return LAB_POST;
        } else if (TextUtils.equals(featureType, FEATURE_QA)) {
            return LAB_QA;
        } else if (TextUtils.equals(featureType, FEATURE_TOPIC)) {
            return LAB_TOPIC;
        } else if (TextUtils.equals(featureType, FEATURE_VOTE)) {
            return LAB_VOTE;
        } else {
            return -1;
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubfix() {
        return subfix;
    }

    public void setSubfix(String subfix) {
        this.subfix = subfix;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    // Exposes createdAt as a decimal string; for example createdAt 1500 gives "1500".
    public String getPubTimestamp() {
        return String.valueOf(this.createdAt);
    }

    public void setPubTimestamp(String pubTimestamp) {
        // Long.valueOf throws NumberFormatException for null or non-numeric input, so callers must
        // pass digits only.
        this.createdAt = Long.valueOf(pubTimestamp);
    }

    // Returns 0 because no field is a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.author, flags);
        dest.writeLong(this.anonymousLike);
        dest.writeParcelable(this.column, flags);
        dest.writeInt(this.commentCount);
        dest.writeByte((byte) (this.commentEnable ? 1 : 0));
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeString(this.content);
        dest.writeString(this.coverImg);
        dest.writeString(this.displayStyle);
        dest.writeString(this.excerpt);
        dest.writeStringArray(this.tags);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.videoLink);
        dest.writeString(this.videoSnapshot);
        dest.writeString(this.dsAuthor);
        dest.writeString(this.modifyDate);
        dest.writeString(this.cwbImageUrl);
        dest.writeString(this.introduce);
        dest.writeString(this.category);
        dest.writeString(this.dsOriginalLink);
        dest.writeString(this.dsComment);
        dest.writeString(this.dsRawContent);
        dest.writeString(this.number);
        dest.writeString(this.subfix);
        dest.writeString(this.description);
        dest.writeString(this.appIconUrl);
        dest.writeString(this.videoDurationStr);
        dest.writeString(this.videoDescStr);
        dest.writeByte((byte) (this.showed ? 1 : 0));
        dest.writeInt(this.weight);
        dest.writeLong(this.postId);
        dest.writeString(this.tag);
        dest.writeLong(this.articleCount);
        dest.writeLong(this.voteCount);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        // writeList writes each element's class, which is why the reader needs a class loader that
        // can load Post.
        dest.writeList(this.article);
        dest.writeLong(this.upVotes);
        dest.writeString(this.topicContent);
        dest.writeLong(this.downVotes);
        dest.writeParcelable(this.answer, flags);
        dest.writeString(this.featureType);
        dest.writeString(this.featuerVoteType);
        // Second write of updatedAt; the Parcel constructor reads it back at the same position.
        dest.writeLong(this.updatedAt);
        dest.writeString(this.postUrl);
        dest.writeString(this.buzzOriginalUrl);
        dest.writeByte((byte) (this.favorited ? 1 : 0));
        dest.writeByte((byte) (this.columnSubscribed ? 1 : 0));
        dest.writeLong(this.upRecordId);
        dest.writeLong(this.downRecordId);
        dest.writeString(this.selection);
        dest.writeLong(this.userLikeCount);
        dest.writeLong(this.favoriteCount);
        dest.writeLong(this.maxLikeCount);
        dest.writeLong(this.flag);
        dest.writeString(buzzDateFormated);
        dest.writeLong(this.likeCount);
        dest.writeParcelable(this.dailyDigest, flags);
        dest.writeLong(this.popularity);
        dest.writeLong(this.publishedAt);
        dest.writeLong(this.shareCount);
        dest.writeParcelable(this.postMeta, flags);
        dest.writeString(this.originalCategory);
        dest.writeString(this.videoContent);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Post)) {
            return false;
        }

        Post post = (Post) obj;
        // For example, two separately built Posts with id 42 are equal, but two with the default
        // id -1 are equal only if they are the same instance.
        return this == obj || this.id != -1 && this.id == post.id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Returns the raw cover URL, without the suffix processing that getCoverImg applies.
    public String getOrignImage() {
        return coverImg;
    }

    // Builds the cover URL once and caches it in coverImg720. While the cache is non-empty, later
    // changes to coverImg or videoSnapshot do not change the result.
    public String getCoverImg() {
        if (TextUtils.isEmpty(coverImg720)) {
            // A video with a non-empty snapshot uses the snapshot as its cover; every other case,
            // videos without a snapshot included, uses coverImg.
            coverImg720 = (TextUtils.equals(TYPE_VIDEO, getType())
                    && !TextUtils.isEmpty(getVideoSnapshot()))
                    ? ImageUrlHelper.instance.appendImageSuffix(getVideoSnapshot())
                    : ImageUrlHelper.instance.appendImageSuffix(coverImg);
        }

        return coverImg720;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVideoSnapshot() {
        return videoSnapshot;
    }

    public void setVideoSnapshot(String videoSnapshot) {
        this.videoSnapshot = videoSnapshot;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    // Returns null when there is no author Column instead of throwing.
    public String getAuthorName() {
        return author != null ? author.name : null;
    }

    // Creates an empty author Column on demand so the name can be stored even when no author came
    // from the server.
    public void setAuthorName(String authorName) {
        if (author == null) {
            author = new Column();
        }

        author.name = authorName;
    }

    public String getAuthorAvatar() {
        return author != null ? author.avatarImg : null;
    }

    // Returns 0 when there is no author, while getColumnId returns -1 for a missing column;
    // callers test the two differently.
    public long getAuthorId() {
        return author != null ? author.id : 0;
    }

    public long getAnonymousLike() {
        return anonymousLike;
    }

    public void setAnonymousLike(long anonymousLike) {
        this.anonymousLike = anonymousLike;
    }

    // Caps the display text: 1000 likes gives "999+", while 999 gives "999".
    public String getAnonymousLikeLimited() {
        if (getAnonymousLike() > 999) {
            return "999+";
        }

        return String.valueOf(getAnonymousLike());
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    // Uses the same cap: a commentCount of 1500 shows as "999+".
    public String getCommentCountLimited() {
        if (getCommentCount() > 999) {
            return "999+";
        }

        return String.valueOf(getCommentCount());
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    // Turns the createdAt timestamp into display text through DateUtil.formatFriendly.
    public String getCreatedAtReadable() {
        return DateUtil.instance.formatFriendly(createdAt);
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAtReadable() {
        return DateUtil.instance.formatFriendly(updatedAt);
    }

    public String getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(String displayStyle) {
        this.displayStyle = displayStyle;
    }

    // Participants live inside postMeta; with no postMeta this returns null, not an empty list.
    public List<String> getParticipantAvatars() {
        return postMeta != null ? postMeta.getParticipants() : null;
    }

    // Creates postMeta on demand, so setting participants on a Post without metadata does not
    // throw.
    public void setParticipantAvatars(List<String> participantAvatars) {
        if (postMeta == null) {
            postMeta = new PostMeta();
        }

        postMeta.setParticipants(participantAvatars);
    }

    public String getColumnIcon() {
        return column != null ? column.getIcon() : null;
    }

    public String getMiniappQRCode() {
        return postMeta != null ? postMeta.getMiniappQrcode() : null;
    }

    // Same lazy creation of postMeta as setParticipantAvatars.
    public void setMiniappQRCode(String miniappQRCode) {
        if (postMeta == null) {
            postMeta = new PostMeta();
        }

        postMeta.setMiniappQrcode(miniappQRCode);
    }

    public Column getAuthor() {
        return author;
    }

    public void setAuthor(Column author) {
        this.author = author;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public boolean isCommentEnable() {
        return commentEnable;
    }

    public void setCommentEnable(boolean commentEnable) {
        this.commentEnable = commentEnable;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getVideoDurationStr() {
        return videoDurationStr;
    }

    public void setVideoDurationStr(String videoDurationStr) {
        this.videoDurationStr = videoDurationStr;
    }

    public String getVideoDescStr() {
        return videoDescStr;
    }

    public void setVideoDescStr(String videoDescStr) {
        this.videoDescStr = videoDescStr;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(long articleCount) {
        this.articleCount = articleCount;
    }

    public long getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(long voteCount) {
        this.voteCount = voteCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Post> getArticle() {
        return article;
    }

    public void setArticle(List<Post> article) {
        this.article = article;
    }

    public long getUpVotes() {
        return upVotes;
    }

    public void setUpVotes(long upVotes) {
        this.upVotes = upVotes;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public long getDownVotes() {
        return downVotes;
    }

    public void setDownVotes(long downVotes) {
        this.downVotes = downVotes;
    }

    public Post getAnswer() {
        return answer;
    }

    public void setAnswer(Post answer) {
        this.answer = answer;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatuerVoteType() {
        return featuerVoteType;
    }

    public void setFeatuerVoteType(String featuerVoteType) {
        this.featuerVoteType = featuerVoteType;
    }

    public String getDsOriginalLink() {
        return dsOriginalLink;
    }

    public void setDsOriginalLink(String dsOriginalLink) {
        this.dsOriginalLink = dsOriginalLink;
    }

    public String getDsComment() {
        return dsComment;
    }

    public void setDsComment(String dsComment) {
        this.dsComment = dsComment;
    }

    public String getDsRawContent() {
        return dsRawContent;
    }

    public void setDsRawContent(String dsRawContent) {
        this.dsRawContent = dsRawContent;
    }

    // Returns null when there is no excerpt; otherwise puts the excerpt between DS_PREFIX and
    // DS_SUFFIX.
    public String getDsContent() {
        return getExcerpt() != null ? DS_PREFIX + getExcerpt() + DS_SUFFIX : null;
    }

    public String getCwbImageUrl() {
        return cwbImageUrl;
    }

    public void setCwbImageUrl(String cwbImageUrl) {
        this.cwbImageUrl = cwbImageUrl;
    }

    // Never returns null: a null or empty dsAuthor becomes an empty string.
    public String getDsAuthor() {
        return !TextUtils.isEmpty(dsAuthor) ? dsAuthor : "";
    }

    public void setDsAuthor(String dsAuthor) {
        this.dsAuthor = dsAuthor;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getBuzzOriginalUrl() {
        return buzzOriginalUrl;
    }

    public void setBuzzOriginalUrl(String buzzOriginalUrl) {
        this.buzzOriginalUrl = buzzOriginalUrl;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public long getUserLikeCount() {
        return userLikeCount;
    }

    public void setUserLikeCount(long userLikeCount) {
        this.userLikeCount = userLikeCount;
    }

    // Prefers the column's name, falling back to category when the column or its name is null, so
    // wrapped advertisements that only set a category still get a label.
    public String getCompatColumnName() {
        return column != null && column.name != null
                ? column.name
                : category;
    }

    public boolean isColumnSubscribed() {
        return columnSubscribed;
    }

    public void setColumnSubscribed(boolean columnSubscribed) {
        this.columnSubscribed = columnSubscribed;
    }

    // -1 means the Post has no column.
    public long getColumnId() {
        return column != null ? column.id : -1;
    }

    public long getMaxLikeCount() {
        return maxLikeCount;
    }

    public void setMaxLikeCount(long maxLikeCount) {
        this.maxLikeCount = maxLikeCount;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public long getUpRecordId() {
        return upRecordId;
    }

    public void setUpRecordId(long upRecordId) {
        this.upRecordId = upRecordId;
    }

    public long getDownRecordId() {
        return downRecordId;
    }

    public void setDownRecordId(long downRecordId) {
        this.downRecordId = downRecordId;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    // True only when every bit of the argument is set. For example, with flag 0b0110,
    // hasFlag(FLAG_HIDE_AD_LABEL | FLAG_HIDE_AD_MASK) is true and hasFlag(FLAG_BUZZ_EXPAND) is
    // false. Passing 0 always returns true.
    public boolean hasFlag(long flag) {
        return (this.flag & flag) == flag;
    }

    public long getFlag() {
        return flag;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    // Replaces only the bits selected by mask. For example, flag 0b0101 with setFlag(0b0010,
    // 0b0011) gives (0b0101 & ~0b0011) | (0b0010 & 0b0011), which is 0b0110.
    public void setFlag(long flag, long mask) {
        this.flag = (this.flag & ~mask) | (flag & mask);
    }

    public String getBuzzDateFormated() {
        return buzzDateFormated;
    }

    public void setBuzzDateFormated(String buzzDateFormated) {
        this.buzzDateFormated = buzzDateFormated;
    }

    // Only daily entries with a digest use the digest title; any other case, or a digest whose
    // title is null, falls back to the post title.
    public String getDailyTitle() {
        String title = null;
        if (TextUtils.equals(getType(), TYPE_DAILY) && getDailyDigest() != null) {
            title = getDailyDigest().getPostTitle();
        }

        return title == null ? getTitle() : title;
    }

    // The digest image is returned as stored, while the fallback goes through getCoverImg and so
    // gets its cached, processed URL.
    public String getDailyCoverImage() {
        String coverImage = null;
        if (TextUtils.equals(getType(), TYPE_DAILY) && getDailyDigest() != null) {
            coverImage = getDailyDigest().getPostCoverImage();
        }

        return coverImage == null ? getCoverImg() : coverImage;
    }

    public DailyDigest getDailyDigest() {
        return dailyDigest;
    }

    public void setDailyDigest(DailyDigest dailyDigest) {
        this.dailyDigest = dailyDigest;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isInBrowsingHistory() {
        return inBrowsingHistory;
    }

    public void setInBrowsingHistory(boolean inBrowsingHistory) {
        this.inBrowsingHistory = inBrowsingHistory;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    // Both the getter and the setter clamp at zero, because Gson or a Parcel can write a negative
    // value straight into the field.
    public long getFavoriteCount() {
        return Math.max(favoriteCount, 0);
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = Math.max(favoriteCount, 0);
    }

    // -1 means no line count has been stored yet.
    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    // Joins the column label and relative creation time as "column | time". When one of them is
    // null only the other is returned, and when both are null the result is an empty string, never
    // null.
    public String getInfo() {
        String columnName = getCompatColumnName();
        String time = DateUtil.instance.formatRelative(getCreatedAt(), "");
        if (columnName == null && time == null) {
            return "";
        }

        if (columnName == null) {
            return time;
        }

        if (time == null) {
            return columnName;
        }

        return columnName + " | " + time;
    }

    // Chooses the action-button string resource from featureType. An unmatched type returns an
    // empty string without touching any Context.
    public String getLabButton() {
        int labBtnStrId;
        if (TextUtils.equals(getFeatureType(), Post.FEATURE_POST)) {
            labBtnStrId = StringRes.lab_want_to_learn;
        } else if (TextUtils.equals(getFeatureType(), Post.FEATURE_QA)) {
            labBtnStrId = StringRes.question_want_to_ask;
        } else if (TextUtils.equals(getFeatureType(), Post.FEATURE_VOTE)) {
            labBtnStrId = StringRes.ifanrv_vote;
        } else if (TextUtils.equals(getFeatureType(), Post.FEATURE_TOPIC)) {
            labBtnStrId = StringRes.said_bottom_action;
        } else {
            return "";
        }

        // Needs ApplicationHolder to hold an application Context by the time this is called.
        return ApplicationHolder.INSTANCE.get().getString(labBtnStrId);
    }

    // Returns "#" followed by the localized feature name, for example "#" plus the lab_topic
    // string for topics; unmatched types give an empty string.
    public String getLabTag() {
        Context ctx = ApplicationHolder.INSTANCE.get();
        if (TextUtils.equals(getFeatureType(), Post.FEATURE_POST)) {
            StringBuilder sb = new StringBuilder();
            sb.append(LAB_TAG_PREFIX).append(ctx.getString(StringRes.lab_column));
            return sb.toString();
        } else if (TextUtils.equals(getFeatureType(), Post.FEATURE_QA)) {
            StringBuilder sb = new StringBuilder();
            sb.append(LAB_TAG_PREFIX).append(ctx.getString(StringRes.lab_qa));
            return sb.toString();
        } else if (TextUtils.equals(getFeatureType(), Post.FEATURE_VOTE)) {
            StringBuilder sb = new StringBuilder();
            sb.append(LAB_TAG_PREFIX).append(ctx.getString(StringRes.lab_vote));
            return sb.toString();
        } else if (TextUtils.equals(getFeatureType(), Post.FEATURE_TOPIC)) {
            StringBuilder sb = new StringBuilder();
            sb.append(LAB_TAG_PREFIX).append(ctx.getString(StringRes.lab_topic));
            return sb.toString();
        } else {
            return "";
        }
    }

    private static final String LAB_TAG_PREFIX = "#";

    // Builds the lab popularity line as a styled number, a space and a unit word. The number comes
    // from articleCount for articles and interactive H5 entries, commentCount for QA, and
    // popularity for every other feature type.
    public CharSequence getLabPopularity() {
        long count;
        int textResId;
        Context ctx = ApplicationHolder.INSTANCE.get();
        // The H5 check uses the type field rather than featureType, so an interactive entry takes
        // this branch whatever its featureType is.
        if (TextUtils.equals(getFeatureType(), Post.FEATURE_POST)
                || TextUtils.equals(getType(), TYPE_H5)) { // post or h5
            count = getArticleCount();
            textResId = StringRes.ifanrt_count;
        } else if (TextUtils.equals(getFeatureType(), Post.FEATURE_QA)) { // qa
            count = getCommentCount();
            textResId = StringRes.ifanrq_count;
        } else { // vote & topic
            count = getPopularity();
            textResId = StringRes.lab_heat_suffix;
        }

        String countPostfix = ctx.getString(textResId);
        // The LabHeat appearance covers only the formatted number. SPAN_INCLUSIVE_EXCLUSIVE keeps
        // the appended space and suffix outside the span.
        return new SpannableStringBuilder()
                .append(NumberUtil.formatNumber(count),
                        new TextAppearanceSpan(ctx, StyleResourceIds.LabHeat),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                .append(" ")
                .append(countPostfix);
    }

    public String getOriginalCategory() {
        return originalCategory;
    }

    public void setOriginalCategory(String originalCategory) {
        this.originalCategory = originalCategory;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    // Unlike getLabPopularity, this count uses voteCount for votes and commentCount for topics; an
    // unmatched featureType gives 0.
    public long getLabCount() {
        if (TextUtils.equals(featureType, Post.FEATURE_POST)) {
            return getArticleCount();
        } else if (TextUtils.equals(featureType, Post.FEATURE_VOTE)) {
            return getVoteCount();
        } else if (TextUtils.equals(featureType, Post.FEATURE_QA)
                || TextUtils.equals(featureType, Post.FEATURE_TOPIC)) {
            return getCommentCount();
        } else {
            return 0;
        }
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public int getBuzzExpandHeight() {
        return buzzExpandHeight;
    }

    public void setBuzzExpandHeight(int buzzExpandHeight) {
        this.buzzExpandHeight = buzzExpandHeight;
    }

    public int getBuzzFoldHeight() {
        return buzzFoldHeight;
    }

    public void setBuzzFoldHeight(int buzzFoldHeight) {
        this.buzzFoldHeight = buzzFoldHeight;
    }

    public PostMeta getPostMeta() {
        return postMeta;
    }

    public void setPostMeta(PostMeta postMeta) {
        this.postMeta = postMeta;
    }

    // Digest data for daily entries. Gson fills it from the "dailydigest" object, and
    // getDailyTitle and getDailyCoverImage read it.
    public static class DailyDigest implements Parcelable {
        @SerializedName("post_cover_image")
        private String postCoverImage;
        @SerializedName("post_title")
        private String postTitle;

        public static final Parcelable.Creator<DailyDigest> CREATOR = new Parcelable.Creator<DailyDigest>() {
            @Override
            public DailyDigest createFromParcel(Parcel source) {
                return new DailyDigest(source);
            }

            @Override
            public DailyDigest[] newArray(int size) {
                return new DailyDigest[size];
            }
        };

        public DailyDigest() {
        }

        /**
         * Reads the two strings in the order writeToParcel writes them: cover image, then title.
         */
        protected DailyDigest(Parcel in) {
            this.postCoverImage = in.readString();
            this.postTitle = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.postCoverImage);
            dest.writeString(this.postTitle);
        }

        public String getPostCoverImage() {
            return postCoverImage;
        }

        public void setPostCoverImage(String postCoverImage) {
            this.postCoverImage = postCoverImage;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }
    }

    // Item callback for DiffUtil-based list adapters of Post.
    public final static android.support.v7.util.DiffUtil.ItemCallback<Post> DIFF_CB = new android.support.v7.util.DiffUtil.ItemCallback<Post>() {
        @Override
        public boolean areItemsTheSame(Post oldItem, Post newItem) {
            return true;
        }

        @Override
        public boolean areContentsTheSame(Post oldItem, Post newItem) {
            // Compares references, so any new Post instance counts as changed content even when
            // its fields match the old one.
            return oldItem == newItem;
        }
    };
}
