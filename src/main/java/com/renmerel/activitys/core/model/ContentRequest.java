/*
 * Request body for posting text with optional images, a color and a parent id. parentId is a boxed
 * Long, so it can stay null when there is no parent.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentRequest extends SourceModel {
    @SerializedName("content")
    public String content;
    @SerializedName("image")
    public List<String> images;
    @SerializedName("color")
    public String color;
    @SerializedName("parent_id")
    public Long parentId;

    public ContentRequest(String content) {
        this.content = content;
    }

    public ContentRequest(String content, String color) {
        this.content = content;
        this.color = color;
    }
}
