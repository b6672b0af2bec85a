/*
 * Builds a third-party login body from either a WeChat or a Weibo SDK token. The two convenience
 * constructors copy the token's user id, access token and expiry into an AuthInfo and set idp to
 * THIRD_PARTY_WX or THIRD_PARTY_WB. Both then delegate to the general constructor. The idp field
 * has no @SerializedName, so its key follows the Gson naming policy.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;
import com.renmerel.android.common.wx.model.WxAccessToken;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class ThirdPartyOAuthEntity {

    public static final String THIRD_PARTY_WX = "weixin";
    public static final String THIRD_PARTY_WB = "weibo";

    @SerializedName("auth_response")
    private AuthInfo response;
    private String idp;

    /**
     * Calls three getters on wxToken directly, so a null token throws NullPointerException. The
     * expiry value is copied as returned, with no unit conversion.
     */
    public ThirdPartyOAuthEntity(WxAccessToken wxToken) {
        this(
                THIRD_PARTY_WX,
                new AuthInfo(
                        wxToken.getOpenId(),
                        wxToken.getAccessToken(),
                        wxToken.getExpires()
                ));
    }

    /**
     * Uses the Weibo uid as the user id. getExpiresTime is passed through unchanged into the
     * expires_in field.
     */
    public ThirdPartyOAuthEntity(Oauth2AccessToken wbToken) {
        this(
                THIRD_PARTY_WB,
                new AuthInfo(
                        wbToken.getUid(),
                        wbToken.getToken(),
                        wbToken.getExpiresTime()
                ));
    }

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

    /**
     * The three credential values serialized under user_id, access_token and expires_in.
     */
    public static class AuthInfo {

        @SerializedName("user_id")
        private String userId;
        @SerializedName("access_token")
        private String accessToken;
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
