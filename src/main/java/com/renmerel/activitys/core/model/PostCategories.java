/*
 * Gson wrapper that turns the category JSON array into a list of PostCategory.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostCategories {
    /**
     * 分类
     */
    @SerializedName("category")
    public List<PostCategory> categories;
}
