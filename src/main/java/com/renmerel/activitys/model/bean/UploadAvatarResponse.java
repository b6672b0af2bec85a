/*
 * Holds the Gson-read reply with an avatar string, a long id and the resource_uri; only
 * resourceUri is renamed by SerializedName, and the other two match JSON keys of the same name.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

public class UploadAvatarResponse {


    private String avatar;
    private long id;
    @SerializedName("resource_uri")
    private String resourceUri;

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }
}
