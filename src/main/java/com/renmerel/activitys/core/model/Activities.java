/*
 * Holds one activity-feed entry as decoded from JSON through Gson's @SerializedName mapping, and
 * moves it between Android components as a Parcelable. Most read accessors look through to the
 * nested Attachment and fall back to a default when it is absent: "" for text, 0 for numbers, and
 * null for a few. This lets callers skip their own null check. Attachment nests its own Author,
 * and each Parcelable class reads its fields back in exactly the order its writeToParcel writes
 * them. Equality is decided by the attachment's id, not by the activity itself.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.util.DateUtil;

public class Activities implements Parcelable {
    /**
     * String values the action field can be compared against. Nothing in this class checks action
     * against this set, so unknown values pass through unchanged.
     */
    public static final String ACTION_DISCUSS = "discuss";
    public static final String ACTION_COMMENT = "comment";
    public static final String ACTION_VOTE = "vote_options";
    public static final String ACTION_VOTE_ARTICLE = "vote_article";
    public static final String ACTION_COMMENT_MIND_TALK = "comment_mindtalk";
    public static final String ACTION_SUBSCRIBE_MIND_TALK = "subscribe_mindtalk";
    public static final String ACTION_VOTE_MIND_TALK = "vote_mindtalk";
    public static final String ACTION_VOTE_APP = "vote_app";
    public static final String ACTION_COMMENT_APP = "comment_app";
    public static final String ACTION_COMMENT_APP_ARTICLE = "comment_app_article";
    public static final String ACTION_VOTE_APP_ARTICLE = "vote_app_article";
    public static final String ACTION_FAVOURITE_ARTICLE = "favorite_article";
    public static final String ACTION_FAVOURITE_COLLECTION = "favorite_collection";
    public static final String ACTION_FAVOURITE_FEATURE = "favorite_feature";
    public static final String ACTION_CREATE_COLLECTION = "create_collection";
    public static final String ACTION_CLAIM_MIND = "claim_mind";
    public static final String ACTION_CREATE_MIND = "create_mind";
    public static final String ACTION_SHARE_MIND = "share_mind";
    public static final String ACTION_COMMENT_MIND = "comment_mind";
    public static final String ACTION_RECOMMEND_APP = "recommend_app";
    public static final String ACTION_VOTE_MIND = "vote_mind";
    public static final String ACTION_RAISE_QUESTION = "raise_question";
    public static final String ACTION_FAVOURITE_TAG = "vote_tag";
    public static final String ACTION_FAVOURITE_VIDEO = "favorite_video";
    public static final String ACTION_SUBSCRIBE_COLUMN = "subscribe_column";
    public static final String ACTION_SUBSCRIBE_AUTHOR = "subscribe_author";

    @SerializedName("action") private String action;
    @SerializedName("action_name") private String actionName;
    @SerializedName("content") private String content;
    /**
     * Top-level timestamp, separate from Attachment's own created_at. It stays 0 when the JSON
     * omits it, and it is what getCreateAtReadable formats.
     */
    @SerializedName("created_at") private long createdAt;
    @SerializedName("related_activity_id") private long relatedActivityId;
    @SerializedName("action_target") private Profile actionTarget;
    @SerializedName("created_by") private Profile creator;
    @SerializedName("attachment") private Attachment attachment;

    private String site;

    public Activities() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: action, actionName, content,
     * site, attachment, relatedActivityId, createdAt. Changing either side alone shifts every
     * later read. actionTarget and creator are not part of the parcel, so they are null on an
     * instance built here.
     */
    protected Activities(Parcel in) {
        action = in.readString();
        actionName = in.readString();
        content = in.readString();
        site = in.readString();
        // A null attachment written by writeParcelable comes back as null, and the
        // attachment-backed getters then turn it into their defaults.
        attachment = in.readParcelable(Attachment.class.getClassLoader());
        relatedActivityId = in.readLong();
        createdAt = in.readLong();
    }

    public static final Creator<Activities> CREATOR = new Creator<Activities>() {
        @Override
        public Activities createFromParcel(Parcel in) {
            return new Activities(in);
        }

        @Override
        public Activities[] newArray(int size) {
            return new Activities[size];
        }
    };

    public String getAction() {
        return action;
    }

    public String getActionName() {
        return actionName;
    }

    public Profile getActionTarget() {
        return actionTarget;
    }

    /**
     * Each attachment-backed getter follows this pattern: read through to Attachment when it is
     * present, otherwise return a fixed default, here 0.
     */
    public int getArticleCount() {
        return attachment != null ? attachment.getArticleCount() : 0;
    }

    /**
     * Returns null, not "", when there is no attachment.
     */
    public String getAtmCategory() {
        return getAttachment() != null ? getAttachment().getPostCategory() : null;
    }

    /**
     * Formats the attachment's created_at with DateUtil's friendly formatter, not the top-level
     * createdAt. Returns null when there is no attachment.
     */
    public String getAtmCreatedAtReadable() {
        return getAttachment() != null ? DateUtil.instance.formatFriendly(
                getAttachment().getCreatedAt()) : null;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public String getAuthor() {
        return attachment != null ? attachment.getAuthor() : "";
    }

    public String getContent() {
        return content;
    }

    /**
     * Formats the top-level createdAt. A missing value arrives as 0 and is passed to the formatter
     * as it is.
     */
    public String getCreateAtReadable() {
        return DateUtil.instance.formatFriendly(createdAt);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Profile getCreator() {
        return creator;
    }

    /**
     * Returns the attachment's content, the same value getInnerContent returns. The top-level
     * content field is read through getContent instead.
     */
    public String getDescription() {
        return attachment != null ? attachment.getContent() : "";
    }

    /**
     * Widens the attachment's int id to long and gives 0 without an attachment. equals compares
     * activities by this value.
     */
    public long getId() {
        return attachment != null ? attachment.getId() : 0;
    }

    /**
     * Prefers the attachment image and falls back to its video snapshot when the image is empty.
     * Example: image null and videoSnapshot "v.jpg" gives "v.jpg", while image "a.jpg" gives
     * "a.jpg" whatever the snapshot is. Without an attachment the result is null.
     */
    public String getImage() {
        if (attachment != null) {
            String image = attachment.getImage();
            // TextUtils.isEmpty is true for both null and "", so either one triggers the snapshot
            // fallback. The snapshot itself may also be null.
            if (TextUtils.isEmpty(image)) {
                image = attachment.getVideoSnapshot();
            }
            return image;
        }
        return null;
    }

    public String getInnerContent() {
        return attachment != null ? attachment.getContent() : "";
    }

    public String getJob() {
        return attachment != null ? attachment.getJob() : "";
    }

    public long getPostAt() {
        return attachment != null ? attachment.getPostAt() : 0;
    }

    public long getRelatedActivityId() {
        return relatedActivityId;
    }

    public String getSite() {
        return site;
    }

    public long getStartsAt() {
        return attachment != null ? attachment.getStartsAt() : 0;
    }

    public String getTag() {
        return attachment != null ? attachment.getTag() : "";
    }

    public String getTarget() {
        return attachment != null ? attachment.getTarget() : "";
    }

    /**
     * Unlike getTarget, this gives null rather than "" when there is no attachment.
     */
    public String getTargetId() {
        return attachment != null ? attachment.getTargetId() : null;
    }

    public String getTitle() {
        return attachment != null ? attachment.getTitle() : "";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionTarget(Profile actionTarget) {
        this.actionTarget = actionTarget;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreator(Profile creator) {
        this.creator = creator;
    }

    public void setRelatedActivityId(long relatedActivityId) {
        this.relatedActivityId = relatedActivityId;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Nested payload of an activity, filled by Gson from the attachment object. The outer class
     * wraps its getters with null handling for when it is missing.
     */
    static public class Attachment implements Parcelable {

        @SerializedName("image") private String image;
        @SerializedName("title") private String title;
        @SerializedName("content") private String content;
        @SerializedName("author") private String author;
        @SerializedName("post_at") private long postAt;
        @SerializedName("target") private String target;
        @SerializedName("target_id") private String targetId;
        /**
         * Boxed Long, unlike the primitive long fields, so a missing created_at stays null. The
         * parcel code writes a presence byte to keep that null across a round trip.
         */
        @SerializedName("created_at") private Long createdAt;
        @SerializedName("job") private String job;
        @SerializedName("starts_at") private long startsAt;
        @SerializedName("created_by") private Author creator;

        public String getColumnType() {
            return columnType;
        }

        @SerializedName("column_type") private String columnType;
        @SerializedName("article_count") private int articleCount;
        @SerializedName("post_category") private String postCategory;
        @SerializedName("id") private int id;
        @SerializedName("feature_type") private String featureType;
        @SerializedName("post_type") private String postType;
        @SerializedName("video_snapshot") private String videoSnapshot;
        private String extra;
        private String tag;

        public Attachment() {
        }

        /**
         * Must read in the same order as writeToParcel below. The presence byte before createdAt
         * and the Author parcelable near the end both count toward that order.
         */
        protected Attachment(Parcel in) {
            image = in.readString();
            title = in.readString();
            content = in.readString();
            author = in.readString();
            postAt = in.readLong();
            extra = in.readString();
            target = in.readString();
            targetId = in.readString();
            // Byte 0 means createdAt was null when written; any other value means a long follows.
            if (in.readByte() == 0) {
                createdAt = null;
            } else {
                createdAt = in.readLong();
            }
            job = in.readString();
            articleCount = in.readInt();
            postCategory = in.readString();
            startsAt = in.readLong();
            tag = in.readString();
            postType = in.readString();
            id = in.readInt();
            videoSnapshot = in.readString();
            // Restores the nested Author, which may be null, before the last two strings.
            creator = in.readParcelable(Post.class.getClassLoader());
            featureType = in.readString();
            columnType = in.readString();
        }

        public int getArticleCount() {
            return articleCount;
        }

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Long getCreatedAt() {
            return createdAt;
        }

        public Author getCreator() {
            return creator;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getJob() {
            return job;
        }

        public long getPostAt() {
            return postAt;
        }

        public String getPostCategory() {
            return postCategory;
        }

        public String getPostType() {
            return postType;
        }

        public long getStartsAt() {
            return startsAt;
        }

        public String getTag() {
            return tag;
        }

        public String getTarget() {
            return target;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoSnapshot() {
            return videoSnapshot;
        }

        public String getFeatureType() {
            return featureType;
        }

        /**
         * Writes fields in the order the Parcel constructor reads them. createdAt is written as a
         * flag byte plus an optional long: null gives a single byte 0, while 42 gives byte 1 and
         * then long 42.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(author);
            dest.writeLong(postAt);
            dest.writeString(extra);
            dest.writeString(target);
            dest.writeString(targetId);
            if (createdAt == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(createdAt);
            }
            dest.writeString(job);
            dest.writeInt(articleCount);
            dest.writeString(postCategory);
            dest.writeLong(startsAt);
            dest.writeString(tag);
            dest.writeString(postType);
            dest.writeInt(id);
            dest.writeString(videoSnapshot);
            dest.writeParcelable(creator, flags);
            dest.writeString(featureType);
            dest.writeString(columnType);

        }

        public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
            @Override
            public Attachment createFromParcel(Parcel in) {
                return new Attachment(in);
            }

            @Override
            public Attachment[] newArray(int size) {
                return new Attachment[size];
            }
        };

        /**
         * Author as embedded in an attachment's created_by. It is built by Gson or from a Parcel,
         * and only getName is exposed.
         */
        public static class Author implements Parcelable {

            @SerializedName("id") private int id;
            @SerializedName("avatar") private String avatar;
            @SerializedName("email") private String email;
            @SerializedName("name") private String name;
            @SerializedName("job") private String job;
            @SerializedName("signature") private String signature;

            /**
             * The order here matches Author.writeToParcel: avatar, email, id, job, name,
             * signature.
             */
            protected Author(Parcel in) {
                avatar = in.readString();
                email = in.readString();
                id = in.readInt();
                job = in.readString();
                name = in.readString();
                signature = in.readString();
            }

            public String getName() {
                return name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(avatar);
                dest.writeString(email);
                dest.writeInt(id);
                dest.writeString(job);
                dest.writeString(name);
                dest.writeString(signature);
            }

            public static final Creator<Author> CREATOR = new Creator<Author>() {
                @Override
                public Author createFromParcel(Parcel in) {
                    return new Author(in);
                }

                @Override
                public Author[] newArray(int size) {
                    return new Author[size];
                }
            };


        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same seven fields, in the same order, that the Parcel constructor reads. The two
     * Profile fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(actionName);
        dest.writeString(content);
        dest.writeString(site);
        // writeParcelable accepts a null attachment and records it, so the reader gets null back.
        dest.writeParcelable(attachment, flags);
        dest.writeLong(relatedActivityId);
        dest.writeLong(createdAt);
    }

    /**
     * Equality is by getId, the attachment id. Two activities with attachment id 7 are equal even
     * if their action or content differs. Two activities with no attachment are also equal,
     * because both report 0.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Activities && getId() == ((Activities) obj).getId();
    }
}
