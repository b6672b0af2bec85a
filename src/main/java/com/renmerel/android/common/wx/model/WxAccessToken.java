/*
 * Gson fills the fields from the token JSON by their SerializedName keys. There are no setters, so
 * only parsing sets the values.
 */
package com.renmerel.android.common.wx.model;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat OAuth token answer: the user's open id, the access token and its lifetime in seconds.
 */
public class WxAccessToken {

    @SerializedName("openid")
    private String openId;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private long expires;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpires() {
        return expires;
    }
}
