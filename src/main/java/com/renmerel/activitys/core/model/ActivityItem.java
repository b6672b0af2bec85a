/*
 * Models one activity entry that Gson builds from JSON, pairing an action string with an optional
 * post, comment and vote plus a creation timestamp. The nested types model the comment, its author
 * and parent, and the vote payload. The convenience getters reach into the nested comment or post
 * and return a fallback of -1, 0 or null when that object is absent, so callers need not
 * null-check the chain themselves.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class ActivityItem {

    @SerializedName("action")
    private String action;

    @SerializedName("post")
    private Post post;

    @SerializedName("comment")
    private Comment2 comment;

    @SerializedName("vote")
    private VoteInfo vote;

    /**
     * This is the only field with a setter, so it is the one value callers can change after
     * deserialization.
     */
    @SerializedName("device_notify")
    private boolean deviceNotify;

    /**
     * Stored as a long here, while the nested comment keeps its own timestamp as an int.
     */
    @SerializedName("created_at")
    private long createdAt;

    public String getAction() {
        return action;
    }

    public boolean isDeviceNotify() {
        return deviceNotify;
    }

    public void setDeviceNotify(boolean deviceNotify) {
        this.deviceNotify = deviceNotify;
    }

    public Post getPost() {
        return post;
    }

    public Comment2 getComment() {
        return comment;
    }

    /**
     * Reads the author's fields directly instead of going through Author's getters, and yields
     * null when either the comment or its author is missing.
     */
    public String getCommentAuthorNickname() {
        return comment != null && comment.createdBy != null ? comment.createdBy.nickname : null;
    }

    public String getCommentAuthorAvatar() {
        return comment != null && comment.createdBy != null ? comment.createdBy.avatar : null;
    }

    public VoteInfo getVote() {
        return vote;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns -1 as a sentinel when no post is attached, so callers must read -1 as "no post"
     * rather than as an id.
     */
    public long getPostId() {
        return post != null ? post.getId() : -1;
    }

    /**
     * The comment's int id is widened to long, and -1 means there is no comment.
     */
    public long getCommentId() {
        return comment != null ? comment.getId() : -1;
    }

    /**
     * Falls back to 0 when there is no comment, and widens the comment's int timestamp to long.
     */
    public long getCommentCreatedAt() {
        return comment != null ? comment.createdAt : 0;
    }

    public String getCommentContent() {
        return getComment() != null ? getComment().getContent() : null;
    }

    /**
     * A catch-all around the whole call chain turns any exception, including one from a null
     * comment or author, into a null result.
     */
    public String getCommentAvatarSafe() {
        try {
            return getComment().getCreatedBy().getAvatar();
        } catch (Exception e) {
            return null;
        }
    }

    public String getCommentNicknameSafe() {
        try {
            return getComment().getCreatedBy().getNickname();
        } catch (Exception e) {
            return null;
        }
    }

    public String getVoteLabel() {
        // getTarget() always throws, so this returns null
        try {
            getVote().getTarget();
        } catch (Exception e) {
            return null;
        }
        throw null;
    }

    public String getVoteDetail() {
        // getTarget() always throws, so this returns null
        try {
            getVote().getTarget();
        } catch (Exception e) {
            return null;
        }
        throw null;
    }

    public static class Author {
        @SerializedName("avatar")
        private String avatar;

        @SerializedName("nickname")
        private String nickname;

        // Always throws a NullPointerException.
        public String getAvatar() {
            throw null;
        }

        // Always throws a NullPointerException.
        public String getNickname() {
            throw null;
        }
    }

    /**
     * Nested comment payload with no setters, so its fields are filled only by Gson's reflective
     * deserialization.
     */
    public static class Comment2 {

        @SerializedName("content")
        private String content;

        @SerializedName("id")
        private int id;

        @SerializedName("parent")
        private Tag parent;

        @SerializedName("created_at")
        private int createdAt;

        @SerializedName("created_by")
        private Author createdBy;

        public String getContent() {
            return this.content;
        }

        public int getCreatedAt() {
            return this.createdAt;
        }

        public Author getCreatedBy() {
            return this.createdBy;
        }

        public String getAuthorAvatar() {
            return getCreatedBy() != null ? getCreatedBy().getAvatar() : null;
        }

        public String getAuthorNickname() {
            return getCreatedBy() != null ? getCreatedBy().getNickname() : null;
        }

        public int getId() {
            return this.id;
        }

        public Tag getParent() {
            return this.parent;
        }

    }

    public static class Tag {
        // Always throws a NullPointerException.
        public String getName() {
            throw null;
        }

    }

    public static class VoteTarget {

    }

    public static class VoteInfo {

        // Always throws a NullPointerException.
        public VoteTarget getTarget() {
            throw null;
        }

    }

}
