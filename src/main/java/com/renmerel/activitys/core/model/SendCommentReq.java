/*
 * Request body for posting a comment: its text, an optional parent id and an optional list of
 * images. authorSource is preset by its field initializer whichever constructor runs.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendCommentReq {

    @SerializedName("content")
    public String content;
    /**
     * A boxed Long, so the parent id can be left null, unlike a primitive long.
     */
    @SerializedName("parent_id")
    public Long parentId;
    @SerializedName("image")
    public List<String> images;

    @SerializedName("author_source")
    public String authorSource = "nacl_android";

    public SendCommentReq() {
    }

    public SendCommentReq(String content, Long parentId, List<String> images) {
        this.content = content;
        this.parentId = parentId;
        this.images = images;
    }
}
