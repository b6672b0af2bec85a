/*
 * Request body carrying one tag name, sent under the JSON key "tag" in a final field.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class FavoriteTagReq {
    @SerializedName("tag")
    public final String tag;

    public FavoriteTagReq(String tag) {
        this.tag = tag;
    }
}
