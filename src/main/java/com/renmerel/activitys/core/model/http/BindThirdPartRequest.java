/*
 * Request body that Gson writes as the idp string next to a nested auth_response object. Both
 * classes take their values only through constructors and expose no getters.
 */
package com.renmerel.activitys.core.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * Body that links a third-party login to the signed-in account; idp is "weixin" or "weibo".
 */
public class BindThirdPartRequest {

    @SerializedName("idp")
    private String idp;

    @SerializedName("auth_response")
    private AuthResponse authResponse;

    public BindThirdPartRequest(String idp, AuthResponse authResponse) {
        this.idp = idp;
        this.authResponse = authResponse;
    }

    public static class AuthResponse {
        /**
         * The userId value goes out under the openid key.
         */
        @SerializedName("openid")
        private String userId;

        @SerializedName("access_token")
        private String accessToken;

        /**
         * Kept as a string, so the value goes out exactly as the caller passes it, as JSON text
         * rather than a number.
         */
        @SerializedName("expires_in")
        private String expiresIn;

        public AuthResponse(String userId, String accessToken, String expiresIn) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
        }
    }
}
