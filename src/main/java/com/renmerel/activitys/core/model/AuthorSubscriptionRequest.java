/*
 * The given list is stored as it is, not copied, so later changes to it show up in the body sent.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body that subscribes to authors, their ids sent under "id".
 */
public class AuthorSubscriptionRequest {

    @SerializedName("id")
    public List<Long> id;

    public AuthorSubscriptionRequest(List<Long> id) {
        this.id = id;
    }
}
