/*
 * Gson fills the token fields from the JSON keys named in the annotations; the class has no
 * setters, only getters. When expires_in is missing, expiresIn stays 0, and the other fields stay
 * null when their keys are absent.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 token answered by api/oauth2/access_token/ for the password and authorization-code
 * grants; expires_in is in seconds.
 */
public class AppAccessToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
