/*
 * Builds the Gson request body that links a WeChat or Weibo login to the account. The body holds a
 * provider tag plus that provider's user id, access token and expiry. The two companion factories
 * map each SDK token type onto the same three-field shape, so callers never fill AuthResponse by
 * hand.
 */
package com.renmerel.activitys.core.model

import com.google.gson.annotations.SerializedName
import com.renmerel.android.common.annotation.Model
import com.renmerel.android.common.wx.model.WxAccessToken
import com.sina.weibo.sdk.auth.Oauth2AccessToken

@Model
data class TpuAssociationRequest(
    @SerializedName("idp") val idp: String? = null,
    @SerializedName("auth_response") val authResponse: AuthResponse? = null) {

    @Model
    data class AuthResponse(
        @field:SerializedName("openid") val userId: String? = null,
        @field:SerializedName("access_token") val accessToken: String? = null,
        @field:SerializedName("expires_in") val expiresIn: String? = null
    )

    companion object {
        /**
         * This value is sent as idp. Its spelling matches the weixin keys used in
         * TpuAssociationResponse.
         */
        const val IDP_WECHAT = "weixin"
        const val IDP_WEIBO = "weibo"

        /**
         * expiresIn is token.expires passed through toString, so an expiry of 7200 is sent as
         * "7200".
         */
        fun fromWechat(token: WxAccessToken): TpuAssociationRequest {
            return TpuAssociationRequest(
                idp = IDP_WECHAT,
                authResponse = TpuAssociationRequest.AuthResponse(
                    userId = token.openId,
                    accessToken = token.accessToken,
                    expiresIn = token.expires.toString()
                )
            )
        }

        /**
         * userId comes from the Weibo uid and expiresIn from the text of expiresTime, so both
         * providers fill identical fields.
         */
        fun fromWeibo(token: Oauth2AccessToken): TpuAssociationRequest {
            return TpuAssociationRequest(
                idp = IDP_WEIBO,
                authResponse = TpuAssociationRequest.AuthResponse(
                    userId = token.uid,
                    accessToken = token.token,
                    expiresIn = token.expiresTime.toString()
                )
            )
        }
    }
}
