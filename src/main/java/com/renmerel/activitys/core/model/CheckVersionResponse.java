package com.renmerel.activitys.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Result of a version check: the latest version per platform and whether each platform must
 * update.
 */
public class CheckVersionResponse {
    public static final String TYPE_FORCE = "compulsory";
    public static final String TYPE_GENERAL = "general";

    @SerializedName("context") public String desc;

    @SerializedName("download_link") public String downloadLink;

    /**
     * Keyed by platform; only the "android" entry is read below.
     */
    @SerializedName("lastest_version") public Map<String, String> lastestVersion;

    @SerializedName("notify_enabled") public NotifyConfig notifyEnabled;

    public String getLastestVersionName() {
        return lastestVersion != null ? lastestVersion.get("android") : null;
    }

    /**
     * Any platform value other than "compulsory", including a missing config, counts as a general
     * update.
     */
    public String getUpdateType(String platform) {
        boolean forceUpdate = notifyEnabled != null && notifyEnabled.byPlatform != null
                && TextUtils.equals(notifyEnabled.byPlatform.get(platform), TYPE_FORCE);
        return forceUpdate ? TYPE_FORCE : TYPE_GENERAL;
    }

    /**
     * Compares dotted numeric versions part by part, so "1.10.0" against "1.9.3" gives true. Only
     * the latest version's length is walked: missing parts of a shorter previous version count as
     * 0. Null input and non-numeric parts return false. Equal versions also return
     * false.
     */
    public boolean isUpdateNeed(String previousVersionName) {
        try {
            String[] pa = previousVersionName.split("\\.");
            String[] na = getLastestVersionName().split("\\.");
            for (int i = 0; i < na.length; i++) {
                int diff = (Integer.valueOf(na[i]) - (i < pa.length ? Integer.valueOf(pa[i]) : 0));
                if (diff > 0) {
                    return true;
                } else if (diff < 0) {
                    return false;
                }
            }
        } catch (Exception ignored) {
        }
        return false;

    }

    public static class NotifyConfig {
        /**
         * Maps a platform name to its update type, read from the "android" object in the JSON.
         */
        @SerializedName("android") public Map<String, String> byPlatform;
    }
}
