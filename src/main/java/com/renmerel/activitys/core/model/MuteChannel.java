/*
 * Gson-mapped pair of a push channel name and its provider.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class MuteChannel {

    @SerializedName("channel")
    public String channel;
    @SerializedName("provider")
    public String provider;
}
