/*
 * Request body that registers a push device token, pairing it with fixed provider and app
 * identifiers and the running app's version name; Gson sends the token under the "device_token"
 * key.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.util.AppVersionUtils;

public class BindDeviceTokenRequest {
    private String app;
    @SerializedName("device_token")
    private String deviceToken;
    private String provider;
    private String version;

    /**
     * provider and app are fixed literals, and version is read once here, so an existing request
     * keeps the version it was built with; the setters can still override any field.
     */
    public BindDeviceTokenRequest(String deviceToken) {
        this.deviceToken = deviceToken;
        this.provider = "leancloud_push_android_newsapp";
        this.app = "newsapp_android";
        this.version = AppVersionUtils.getVersionName();
    }

    public String getApp() {
        return this.app;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getVersion() {
        return this.version;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
