/*
 * Carries a third-party login result as a Gson-mapped object: an identity provider name in idp and
 * the provider's response under auth_response. AuthInfo holds the user id, access token and
 * expires_in value, all supplied through its constructor or setters.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyOAuthEntity {

    private String idp;
    @SerializedName("auth_response")
    private AuthInfo response;

    public ThirdPartyOAuthEntity(String idp, AuthInfo response) {
        this.idp = idp;
        this.response = response;
    }

    public String getIdp() {
        return idp;
    }

    public AuthInfo getResponse() {
        return response;
    }

    public void setIdp(String idp) {
        this.idp = idp;
    }

    public void setResponse(AuthInfo response) {
        this.response = response;
    }

    public static class AuthInfo {

        @SerializedName("user_id")
        private String userId;
        @SerializedName("access_token")
        private String accessToken;
        /**
         * Stored as a long exactly as given; no conversion of expires_in to an absolute time
         * happens here.
         */
        @SerializedName("expires_in")
        private long expire;

        public AuthInfo(String userId, String accessToken, long expire) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.expire = expire;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpire() {
            return expire;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
