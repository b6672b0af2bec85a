/*
 * Gson-mapped payload carrying a device token, provider, version and app name. The constructor
 * takes the token and version and fixes provider and app to the two class constants, so callers
 * supply only the varying values. The setters can still replace any field before the object is
 * serialized.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class BindRequest {
    public static final String PROVIDER_LEANCLOUD = "leancloud_push_android_renmerel";
    public static final String RENMEREL_ANDROID = "renmerel_android";

    /**
     * Serialized under device_token, so the JSON key differs from the Java name.
     */
    @SerializedName("device_token") private String leancloudInstallationId;

    @SerializedName("provider") private String provider;

    @SerializedName("version") private String version;

    @SerializedName("app") private String app;

    public BindRequest(String leancloudInstallationId, String version) {
        this.leancloudInstallationId = leancloudInstallationId;
        this.provider = PROVIDER_LEANCLOUD;
        this.app = RENMEREL_ANDROID;
        this.version = version;
    }

    public String getApp() {
        return app;
    }

    public String getLeancloudInstallationId() {
        return leancloudInstallationId;
    }

    public String getProvider() {
        return provider;
    }

    public String getVersion() {
        return version;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setLeancloudInstallationId(String leancloudInstallationId) {
        this.leancloudInstallationId = leancloudInstallationId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
