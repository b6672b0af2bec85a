/*
 * Holds one favourited entry. Its fields carry c_2 annotations with snake_case keys, and the entry
 * can be turned into a Post of type "post" for display. Whether it is a video is judged from the
 * cover image value alone. That judgement picks the cover: the video snapshot for videos, the
 * cover image otherwise.
 */
package com.renmerel.activitys.core.profile.model;

import com.google.b.a.c_2;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.util.MediaUtils;
import com.renmerel.android.common.annotation.Model;

@Model
public class FavoriteArticle {

    /**
     * Only coverImage is passed to MediaUtils; the type field is not consulted.
     */
    public boolean isVideo() {
        return MediaUtils.isVideo(coverImage);
    }

    public String getCover() {
        if (isVideo()) {
            return videoSnap;
        }
        return coverImage;
    }

    /**
     * createdAt is copied as a decimal string; for example, 1500 becomes "1500". resourceUri and
     * type are not carried over, and the cover follows getCover, so a video yields its snapshot.
     */
    public Post toArticle() {
        Post article = new Post();
        article.setType("post");
        article.setAuthorName(getAuthor());
        article.setCoverImg(getCover());
        article.setPubTimestamp(String.valueOf(getCreatedAt()));
        article.setPostId(getPostId());
        article.setTitle(getTitle());
        return article;
    }

    private String author;

    @c_2(a = "cover_image")
    private String coverImage;

    @c_2(a = "created_at")
    private long createdAt;

    @c_2(a = "post_id")
    private long postId;

    @c_2(a = "resource_uri")
    private String resourceUri;

    private String title;

    @c_2(a = "video_snapshot")
    private String videoSnap;

    @c_2(a = "type")
    private String type;

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getResourceUri() {
        return this.resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public long getPostId() {
        return this.postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public String getVideoSnap() {
        return this.videoSnap;
    }

    public void setVideoSnap(String videoSnap) {
        this.videoSnap = videoSnap;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public void setCoverImage(String coverImg) {
        this.coverImage = coverImg;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

}
