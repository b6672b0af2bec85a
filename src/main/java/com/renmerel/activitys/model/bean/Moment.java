/*
 * Holds one feed entry parsed from JSON by Gson, with snake_case keys mapped onto fields through
 * @SerializedName and a nested Attachment that carries the item's own title, text, image, author
 * and timing. Most content getters on Moment read through the attachment and fall back to an empty
 * string or zero when it is absent, so callers can bind them without a null check. getImage
 * differs: it returns null in that case and falls back from the image to the video snapshot. Three
 * boolean flags start false and change only through their setters.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.util.StringUtils;

public class Moment {

    @SerializedName("action_name")
    private String actionName;
    @SerializedName("action_target")
    private UserProfile actionTarget;
    private String content;
    @SerializedName("created_at")
    private long createdAt;
    private String site;
    /**
     * The JSON key is action but the field is momentType; getMomentType returns the raw string
     * with no mapping.
     */
    @SerializedName("action")
    private String momentType;
    @SerializedName("related_activity_id")
    private long relatedActivityId;
    /**
     * Null when the JSON has no attachment object; every attachment-backed getter below tests this
     * before reading.
     */
    private Attachment attachment;
    @SerializedName("created_by")
    private UserProfile creator;

    //是否为loader more新添项
    private boolean isFooter = false;
    private boolean isEmptyView = false;
    private boolean isNoMore = false;

    public String getActionName() {
        return actionName;
    }

    public UserProfile getActionTarget() {
        return actionTarget;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * Gives "" only when the attachment is missing; an attachment whose author is null still
     * passes null through.
     */
    public String getAuthor() {
        return attachment != null ? attachment.getAuthor() : "";
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public UserProfile getCreator() {
        return creator;
    }

    public String getDescription() {
        return attachment != null ? attachment.getContent() : "";
    }

    /**
     * Reads the same attachment target_id as getTargetId, so both return 0 for an entry without an
     * attachment.
     */
    public long getId() {
        return attachment != null ? attachment.getTargetId() : 0;
    }

    /**
     * Unlike the other attachment getters this returns null, not "", when there is no attachment.
     * Example: if StringUtils.isEmpty reports the image as empty and video_snapshot is "s.jpg",
     * the result is "s.jpg"; with no attachment the result is null.
     */
    public String getImage() {
        String imageUrl = null;
        if (attachment != null) {
            imageUrl = attachment.getImage();
            //没有图片时使用视频截图
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = attachment.getVideoSnap();
            }
        }

        return imageUrl;
    }

    public String getMomentType() {
        return momentType;
    }

    /**
     * post_at and starts_at default to 0 both when the attachment is missing and when Gson finds
     * no such key, since the fields are primitive longs, so 0 cannot show which case occurred.
     */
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

    public long getTargetId() {
        return attachment != null ? attachment.getTargetId() : 0;
    }

    public String getTitle() {
        return attachment != null ? attachment.getTitle() : "";
    }

    public boolean isEmptyView() {
        return isEmptyView;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionTarget(UserProfile actionTarget) {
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

    public void setCreator(UserProfile creator) {
        this.creator = creator;
    }

    public void setEmptyView(boolean isEmptyView) {
        this.isEmptyView = isEmptyView;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public void setMomentType(String momentType) {
        this.momentType = momentType;
    }

    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
    }

    public void setRelatedActivityId(long relatedActivityId) {
        this.relatedActivityId = relatedActivityId;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Attachment getters return raw field values with no fallbacks; style has no wrapper on Moment
     * and is reached only through getAttachment().
     */
    public static class Attachment {

        private String target;
        @SerializedName("target_id")
        private long targetId;
        @SerializedName("post_at")
        private long postAt;
        private String style;
        private String content;
        private String tag;
        private String author;
        private String title;
        @SerializedName("starts_at")
        private long startsAt;
        private String image;
        @SerializedName("video_snapshot")
        private String videoSnap;

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public long getPostAt() {
            return postAt;
        }

        public long getStartsAt() {
            return startsAt;
        }

        public String getStyle() {
            return style;
        }

        public String getTag() {
            return tag;
        }

        public String getTarget() {
            return target;
        }

        public long getTargetId() {
            return targetId;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoSnap() {
            return videoSnap;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPostAt(long postAt) {
            this.postAt = postAt;
        }

        public void setStartsAt(long startsAt) {
            this.startsAt = startsAt;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoSnap(String videoSnap) {
            this.videoSnap = videoSnap;
        }
    }

}
