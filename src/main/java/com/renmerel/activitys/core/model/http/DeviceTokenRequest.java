/*
 * Gson writes the provider string and the is_active flag. The flag is a primitive boolean, so
 * false always goes out as a value. The fields and keys are the same as
 * UpdateDeviceTokenRequest's.
 */
package com.renmerel.activitys.core.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * Body that turns a registered push installation on or off.
 */
public class DeviceTokenRequest {

    @SerializedName("provider")
    private String provider;

    @SerializedName("is_active")
    private boolean active;

    public DeviceTokenRequest(String provider, boolean active) {
        this.provider = provider;
        this.active = active;
    }
}
