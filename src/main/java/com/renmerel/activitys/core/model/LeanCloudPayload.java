/*
 * Gson-mapped body of a push message: a type string and object id, display texts, and nested
 * initiator, comment, replied-comment and article objects. The getters flatten the nested objects
 * so callers need not null-check them. A missing nested object gives null for strings and 0 for
 * numbers. The exception is getRepliedId, which gives -1.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * 来自LeanCloud服务器推送的消息实体
 */
public class LeanCloudPayload {

    public static final String TYPE_POST = "article";
    public static final String TYPE_H5 = "interactive";
    public static final String TYPE_FEATURE = "feature";

    @Deprecated
    public static final String TYPE_COMMENT_REPLIED = "comment_replied";
    public static final String TYPE_COMMENT_VOTED = "comment_voted";

    @SerializedName("obj_type")
    public String objType;
    @SerializedName("obj_id")
    public long objId;

    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("launch_image")
    public String launchImage;
    @SerializedName("push_message")
    public String pushMessage;
    @SerializedName("post_url")
    public String postUrl;

    @SerializedName("initiator")
    public Initiator initiator;
    @SerializedName("comment")
    public Comment2 comment;
    @SerializedName("replied_comment")
    public Comment2 repliedComment;

    @SerializedName("article")
    public Article article;

    /**
     * The article id arrives as a JSON string and is parsed to a long here. A null article, a null
     * id or a non-numeric id all give 0, because Long.valueOf throws NumberFormatException for a
     * null or unparsable string. For example, "123" gives 123 and "abc" gives 0.
     */
    public long getArticleId() {
        long id;
        try {
            id = article == null ? 0 : Long.valueOf(article.getId());
        } catch (NumberFormatException ex) {
            return 0;
        }
        return id;
    }

    public Comment2 getComment() {
        return comment;
    }

    public String getInitiatorAvatar() {
        return initiator == null ? null : initiator.getAvatar();
    }

    /**
     * A missing initiator and an initiator whose JSON lacked id both give 0, so the two cases
     * cannot be told apart here.
     */
    public long getInitiatorId() {
        return initiator == null ? 0 : initiator.getId();
    }

    public String getInitiatorName() {
        return initiator == null ? null : initiator.getNickname();
    }

    public String getRepliedContent() {
        return repliedComment == null ? null : repliedComment.getContent();
    }

    public long getRepliedCreatedAt() {
        return repliedComment == null ? 0 : repliedComment.getCreatedAt();
    }

    /**
     * Uses -1, not the 0 the other getters use, as the value for an absent replied comment. A
     * replied comment whose comment_id was missing still yields 0.
     */
    public long getRepliedId() {
        return repliedComment == null ? -1 : repliedComment.getCommentId();
    }

    public void setComment(Comment2 comment) {
        this.comment = comment;
    }

    /**
     * Only five top-level fields are printed. The nested initiator, comments and article are left
     * out, so a log line shows the message type and text but not who or what it refers to.
     */
    @Override
    public String toString() {
        return new StringBuffer("LeanCloudPayload{")
                .append("content='").append(content).append('\'')
                .append(", objType='").append(objType).append('\'')
                .append(", objId=").append(objId)
                .append(", title='").append(title).append('\'')
                .append(", pushMessage='").append(pushMessage).append('\'')
                .append('}').toString();
    }

    /**
     * Holds the article id as a string exactly as sent. getArticleId does the numeric conversion.
     */
    public static class Article {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAlias(String alias) {}
    }

    public static class Initiator {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("id")
        private long id;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getId() {
            return id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * Comment shape shared by the comment and replied_comment keys. Absent numeric keys stay 0
     * after Gson fills the object.
     */
    public static class Comment2 {
        @SerializedName("comment_id")
        private long commentId;
        @SerializedName("content")
        private String content;
        @SerializedName("created_at")
        private long createdAt;

        public long getCommentId() {
            return commentId;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public String getContent() {
            return content;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public long getCreatedAt() {
            return createdAt;
        }
    }
}
