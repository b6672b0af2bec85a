/*
 * Gson-mapped record carrying two identifiers and three boolean flags. article_id is held as a
 * long and post_id as a string. The flags liked, favorited and shared each stay false when absent
 * from the JSON.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class BatchClapResponse {
    /**
     * The two ids are kept with different types. Setters let either one be filled, and nothing
     * here requires both.
     */
    @SerializedName("article_id") private long articleId;
    @SerializedName("post_id") private String postId;
    @SerializedName("liked") private boolean liked;
    @SerializedName("favorited") private boolean favorited;
    @SerializedName("shared") private boolean shared;

    public long getArticleId() {
        return articleId;
    }

    public String getPostId() {
        return postId;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isShared() {
        return shared;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
