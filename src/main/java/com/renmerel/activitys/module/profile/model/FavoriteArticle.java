/*
 * Gson model of one favorited article that can be turned into a Post. Fields marked with
 * SerializedName map snake_case JSON keys, while title and author match by field name. getCover
 * and toArticle derive display data from these fields.
 */
package com.renmerel.activitys.module.profile.model;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.util.VideoUtils;
import com.renmerel.android.common.annotation.Model;

@Model
public class FavoriteArticle {
    @SerializedName("resource_uri")
    private String resourceUri;

    @SerializedName("type")
    private String type;

    @SerializedName("cover_image")
    private String coverImage;

    @SerializedName("video_snapshot")
    private String videoSnap;

    @SerializedName("post_id")
    private long postId;

    @SerializedName("created_at")
    private long createdAt;

    private String title;
    private String author;

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the video snapshot when VideoUtils treats the cover image URL as a video, and the
     * cover image itself otherwise.
     */
    public String getCover() {
        if (isVideo()) {
            return videoSnap;
        }
        return coverImage;
    }

    public String getCoverImage() {
        return coverImage;
    }


    public long getCreatedAt() {
        return createdAt;
    }


    public long getPostId() {
        return postId;
    }


    public String getResourceUri() {
        return resourceUri;
    }


    public String getTitle() {
        return title;
    }

    public String getVideoSnap() {
        return videoSnap;
    }

    /**
     * Tests coverImage, not videoSnap, so the video decision depends on the cover URL alone.
     */
    public boolean isVideo() {
        return VideoUtils.isVideoUrl(coverImage);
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

    /**
     * Builds a Post of type post with the author, title and post id, the cover chosen by getCover,
     * and createdAt as a decimal string, e.g. 42 becomes "42". resourceUri and the JSON type field
     * are not carried over.
     */
    public Post toArticle() {
        Post post = new Post();
        post.setType("post");
        post.setAuthorName(getAuthor());
        post.setCoverImg(getCover());
        post.setPubTimestamp(String.valueOf(getCreatedAt()));
        post.setPostId(getPostId());
        post.setTitle(getTitle());
        return post;
    }
}
