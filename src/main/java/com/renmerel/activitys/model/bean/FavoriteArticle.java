/*
 * Represents one row of a favorites list. The row is either a saved post that Gson fills from
 * JSON, or a placeholder row marked by the isEmptyView, isFooter or isNoMore flags, which start
 * false and are changed only through their setters. getCover() picks the image to show: any entry
 * without a cover image is treated as a video and gets the video snapshot instead.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.util.StringUtils;

public class FavoriteArticle {
    private String author;
    @SerializedName("cover_image")
    private String coverImage;
    @SerializedName("created_at")
    private long createdAt;
    /**
     * These three flags default to false and turn the object into a placeholder row instead of a
     * saved post.
     */
    private boolean isEmptyView = false;
    private boolean isFooter = false;
    private boolean isNoMore = false;
    @SerializedName("post_id")
    private long postId;
    @SerializedName("resource_uri")
    private String resourceUri;
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("video_snapshot")
    private String videoSnap;

    public String getAuthor() {
        return this.author;
    }

    /**
     * Returns videoSnap when coverImage is empty and coverImage otherwise, so an entry with both
     * set shows the cover image.
     */
    public String getCover() {
        return isVideo() ? this.videoSnap : this.coverImage;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getPostId() {
        return this.postId;
    }

    public String getResourceUri() {
        return this.resourceUri;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideoSnap() {
        return this.videoSnap;
    }

    public boolean isEmptyView() {
        return this.isEmptyView;
    }

    public boolean isFooter() {
        return this.isFooter;
    }

    public boolean isNoMore() {
        return this.isNoMore;
    }

    /**
     * Decided only by coverImage being empty; the "type" value is not checked, so any non-video
     * post that lacks a cover also counts as a video.
     */
    public boolean isVideo() {
        return StringUtils.isEmpty(this.coverImage);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmptyView(boolean emptyView) {
        this.isEmptyView = emptyView;
    }

    public void setFooter(boolean footer) {
        this.isFooter = footer;
    }

    public void setNoMore(boolean noMore) {
        this.isNoMore = noMore;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoSnap(String videoSnap) {
        this.videoSnap = videoSnap;
    }
}
