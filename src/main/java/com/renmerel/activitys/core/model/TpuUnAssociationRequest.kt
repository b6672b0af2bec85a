/*
 * Gson body naming the platform whose third-party link should be removed.
 */
package com.renmerel.activitys.core.model

import com.google.gson.annotations.SerializedName
import com.renmerel.android.common.annotation.Model

@Model
data class TpuUnAssociationRequest(
    @SerializedName("platform") val platform: String? = null
)
