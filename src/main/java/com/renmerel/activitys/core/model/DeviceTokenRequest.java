/*
 * A request body with no getters: the constructor sets all four fields, and Gson writes them under
 * the keys in the annotations.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that registers a push installation, in the same shape as BindRequest.
 */
public class DeviceTokenRequest {

    @SerializedName("device_token")
    private String deviceToken;

    @SerializedName("provider")
    private String provider;

    @SerializedName("version")
    private String version;

    @SerializedName("app")
    private String app;

    /**
     * All four parameters are strings, so swapped arguments still compile; keep the order device
     * token, provider, version, app.
     */
    public DeviceTokenRequest(String deviceToken, String provider, String version, String app) {
        this.deviceToken = deviceToken;
        this.provider = provider;
        this.version = version;
        this.app = app;
    }
}
