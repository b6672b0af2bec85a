/*
 * Request body listing the column ids to follow, sent under the JSON key "id".
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowColumnsReq {
    @SerializedName("id")
    public List<Long> id;

    public FollowColumnsReq(List<Long> id) {
        this.id = id;
    }
}
