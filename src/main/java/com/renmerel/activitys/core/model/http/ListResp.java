/*
 * Gson fills data from the answer; getData returns null, not an empty list, when the key is
 * missing.
 */
package com.renmerel.activitys.core.model.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the api/v3.0/ actions: the items under "data".
 */
public class ListResp<T> {

    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
