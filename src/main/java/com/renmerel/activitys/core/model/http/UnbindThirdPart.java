/*
 * Request body with a single string under platform; the constructor passes any value through
 * unchecked.
 */
package com.renmerel.activitys.core.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * Names the platform to unlink, "weixin" or "weibo".
 */
public class UnbindThirdPart {

    @SerializedName("platform")
    private String platform;

    public UnbindThirdPart(String platform) {
        this.platform = platform;
    }
}
