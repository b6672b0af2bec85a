/*
 * Response holding the user's like count, the maximum like count and the total like count, mapped
 * from JSON by Gson.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class HandClapResp {
    @SerializedName("user_like_count")
    private long userLikeCount;
    @SerializedName("max_like_count")
    private long maxLikeCount;
    @SerializedName("like_count")
    private long likeCount;

    public HandClapResp() {

    }

    /**
     * Builds a result locally without JSON; likeCount stays at 0 until setLikeCount is called.
     */
    public HandClapResp(long userLikeCount, long maxLikeCount) {
        this.userLikeCount = userLikeCount;
        this.maxLikeCount = maxLikeCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getMaxLikeCount() {
        return maxLikeCount;
    }

    public long getUserLikeCount() {
        return userLikeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setMaxLikeCount(long maxLikeCount) {
        this.maxLikeCount = maxLikeCount;
    }

    public void setUserLikeCount(long userLikeCount) {
        this.userLikeCount = userLikeCount;
    }
}
