/*
 * Carries the message Gson reads from an error response's "error_msg" field.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public final class ErrorResponse {

    @SerializedName("error_msg")
    private String errorMsg;

    public final String getErrorMsg() {
        return this.errorMsg;
    }

}
