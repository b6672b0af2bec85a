/*
 * Gson fills the fields from post_id, like_count and liked. The post id stays a string, and when a
 * key is missing, like_count reads as 0 and liked as false.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Like count of one article, keyed by its WordPress post id, and whether the user liked it.
 */
public class ArticleMeta {

    @SerializedName("post_id")
    private String postId;

    @SerializedName("like_count")
    private long likeCount;

    @SerializedName("liked")
    private boolean liked;

    public String getPostId() {
        return postId;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }
}
