/*
 * Share details read from the JSON keys title, desc, link and image; each is a plain string behind
 * a getter, and a missing key makes its getter return null.
 */
package com.renmerel.activitys.core.ui.browser.bridge;

import com.google.gson.annotations.SerializedName;

public final class ShareInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("link")
    private String link;
    @SerializedName("image")
    private String image;

    public final String getDesc() {
        return desc;
    }

    public final String getImage() {
        return image;
    }

    public final String getLink() {
        return link;
    }

    public final String getTitle() {
        return title;
    }
}
