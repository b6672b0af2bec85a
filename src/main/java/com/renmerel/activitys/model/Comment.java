/*
 * Holds one comment as Gson reads it from the server's JSON, with the SerializedName keys mapping
 * the JSON names onto the fields. It is Serializable, so a comment can be written with Java
 * serialization.
 */
package com.renmerel.activitys.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A comment of the gen-1 comment list: flat, each with its depth in the thread (1 for a comment
 * on the article) and the id of the comment it answers.
 */
public class Comment implements Serializable {

    /**
     * The ids are strings as the JSON gives them, and commentParent ties a reply to the comment it
     * answers.
     */
    @SerializedName("comment_ID")
    private String commentId;
    @SerializedName("comment_parent")
    private String commentParent;
    /**
     * This is a primitive, so Gson leaves 0 when the JSON has no depth; likeCount behaves the same
     * way.
     */
    @SerializedName("depth")
    private int depth;
    @SerializedName("comment_author")
    private String author;
    @SerializedName("comment_content")
    private String content;
    @SerializedName("comment_date")
    private String date;
    @SerializedName("like_count")
    private int likeCount;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentParent() {
        return commentParent;
    }

    public int getDepth() {
        return depth;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
