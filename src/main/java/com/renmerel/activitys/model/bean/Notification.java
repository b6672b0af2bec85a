/*
 * Models one entry of the message-notification list as parsed by Gson: a creation time, a read
 * flag and a nested Context holding a type, push text, initiator, replied comment and article. The
 * outer getters flatten that tree for display, each testing context and the needed child object
 * for null and returning "" or 0 when either is missing, so a list row can be bound without null
 * checks. The avatar getter instead substitutes the string "default" when no avatar is available.
 * Three boolean flags, false until set, sit beside the parsed data.
 */
package com.renmerel.activitys.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 消息通知列表
 */
public class Notification {

    /**
     * Null when the JSON lacks a context object; every flattened getter below tests it first.
     */
    private Context context;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("is_read")
    private boolean isRead;

    //是否为loader more新添项
    private boolean isFooter = false;
    private boolean isEmptyView = false;
    private boolean isNoMore = false;

    /**
     * A present article with a null author still yields null; only a missing context or article
     * gives "".
     */
    public String getArticleAuthor() {
        return context != null && context.getArticle() != null ? context.getArticle().getAuthor() : "";
    }

    public long getArticleId() {
        return context != null && context.getArticle() != null ? context.getArticle().getId() : 0;
    }

    /**
     * Reads the article's cover_image and returns "" when context or article is absent; there is
     * no video-snapshot fallback like Moment's.
     */
    public String getArticleImage() {
        return context != null && context.getArticle() != null ? context.getArticle().getCoverImage() : "";
    }

    public long getArticlePostTime() {
        return context != null && context.getArticle() != null ? context.getArticle().getPostAt() : 0;
    }

    public String getArticleTitle() {
        return context != null && context.getArticle() != null ? context.getArticle().getTitle() : "";
    }

    /**
     * Both comment getters read from replied_comment; a missing one gives "" and 0, so a commentId
     * of 0 cannot be told apart from a real id of 0.
     */
    public String getComment() {
        return context != null && context.getRepliedComment() != null ? context.getRepliedComment().getContent() : "";
    }

    public long getCommentId() {
        return context != null && context.getRepliedComment() != null ? context.getRepliedComment().getCommentId() : 0;
    }

    public Context getContext() {
        return context;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Starting from "" sends a missing context or replier down the same path as an empty avatar.
     * TextUtils.isEmpty is true for null and "", so both become "default"; example: avatar null
     * gives "default", avatar "a.png" gives "a.png".
     */
    public String getReplierAvatar() {
        String avatar = "";
        if (context != null && context.getReplier() != null) {
            avatar = context.getReplier().getAvatar();
        }
        return TextUtils.isEmpty(avatar) ? "default" : avatar;
    }

    public String getReplierNickname() {
        return context != null && context.getReplier() != null ? context.getReplier().getNickname() : "";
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

    public boolean isRead() {
        return isRead;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmptyView(boolean emptyView) {
        isEmptyView = emptyView;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Mirrors the context JSON object; type and pushMsg have no outer getter and are reached only
     * through getContext().
     */
    public static class Context {

        private String type;
        @SerializedName("replied_comment")
        private RepliedComment repliedComment;
        @SerializedName("push_message")
        private String pushMsg;
        /**
         * Filled from the JSON key initiator; renaming the field keeps parsing intact, but
         * changing the annotation would leave it null.
         */
        @SerializedName("initiator")
        private Replier replier;
        private Article article;

        public Article getArticle() {
            return article;
        }

        public String getPushMsg() {
            return pushMsg;
        }

        public RepliedComment getRepliedComment() {
            return repliedComment;
        }

        public Replier getReplier() {
            return replier;
        }

        public String getType() {
            return type;
        }

        public void setArticle(Article article) {
            this.article = article;
        }

        public void setPushMsg(String pushMsg) {
            this.pushMsg = pushMsg;
        }

        public void setRepliedComment(RepliedComment repliedComment) {
            this.repliedComment = repliedComment;
        }

        public void setReplier(Replier replier) {
            this.replier = replier;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class RepliedComment {

        @SerializedName("comment_id")
        private long commentId;
        private String content;

        public long getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * link and comment have no flattened getter on Notification, so callers read them through
     * getContext().getArticle().
     */
    public static class Article {

        private String author;
        private String link;
        @SerializedName("post_at")
        private long postAt;
        private String comment;
        private String title;
        @SerializedName("cover_image")
        private String coverImage;
        private long id;

        public String getAuthor() {
            return author;
        }

        public String getComment() {
            return comment;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public long getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public long getPostAt() {
            return postAt;
        }

        public String getTitle() {
            return title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPostAt(long postAt) {
            this.postAt = postAt;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Only avatar and nickname are kept for the initiator; Gson skips any other keys in that JSON
     * object.
     */
    public static class Replier {

        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

}
