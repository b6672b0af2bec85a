/*
 * Gson fills the category string and the nested post object; either getter returns null when its
 * key is missing from the entry.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the home feed: the card's category and the post it shows.
 */
public class FeedItem {

    @SerializedName("category")
    private String category;

    @SerializedName("post")
    private Post post;

    public String getCategory() {
        return category;
    }

    public Post getPost() {
        return post;
    }
}
