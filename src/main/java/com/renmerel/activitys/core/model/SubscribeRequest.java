/*
 * Request body that sends the given list of ids under the JSON key id.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscribeRequest {

    @SerializedName("id")
    public List<Long> id;

    public SubscribeRequest(List<Long> ids) {
        this.id = ids;
    }
}
