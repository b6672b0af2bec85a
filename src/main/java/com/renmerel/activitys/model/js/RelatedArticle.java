/*
 * Gson maps the script's JSON keys onto these fields, and the key for the image differs from the
 * field's name.
 */
package com.renmerel.activitys.model.js;

import com.google.gson.annotations.SerializedName;

/**
 * A related article as the article page's script lists it: id, title and image.
 */
public class RelatedArticle {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("thumb_image_url")
    private String image;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
