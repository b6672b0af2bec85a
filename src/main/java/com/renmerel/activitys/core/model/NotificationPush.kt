/*
 * Gson-mapped holder for the device_notify notification flag.
 */
package com.renmerel.activitys.core.model

import com.google.gson.annotations.SerializedName

data class NotificationPush(
    @SerializedName("device_notify")
    var deviceNotify: Boolean
)
