/*
 * Gson model of which third-party accounts are linked and their nicknames; every field is
 * nullable, so a missing key stays null.
 */
package com.renmerel.activitys.core.model

import com.google.gson.annotations.SerializedName
import com.renmerel.android.common.annotation.Model

@Model
data class TpuAssociationResponse(
    @SerializedName("has_weibo") val hasWeibo: Boolean? = null,
    @SerializedName("has_weixin") val hasWechat: Boolean? = null,
    @SerializedName("weibo_nickname") val weiboNickname: String? = null,
    @SerializedName("weixin_nickname") val wechatNickname: String? = null
)
