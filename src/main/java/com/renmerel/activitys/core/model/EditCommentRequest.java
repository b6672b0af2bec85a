/*
 * The flag is a primitive boolean and can't be null, so Gson always writes device_notify, and
 * false goes out as an explicit value.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that changes one of the user's comments: whether its notifications are pushed.
 */
public class EditCommentRequest {

    @SerializedName("device_notify")
    public boolean deviceNotify;

    public EditCommentRequest(boolean deviceNotify) {
        this.deviceNotify = deviceNotify;
    }
}
