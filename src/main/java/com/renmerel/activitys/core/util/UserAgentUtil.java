/*
 * Builds the app's user agent string once and caches it in a static field.
 */
package com.renmerel.activitys.core.util;

import android.content.pm.PackageManager;

import app.log.Logger;
import com.renmerel.activitys.core.di.ApplicationHolder;

public class UserAgentUtil {

    private static String userAgent;

    /**
     * 统一UA格式 前缀-应用标识/App版本号-系统UA
     *
     * @return ua string
     */
    public static String getUserAgent() {
        // Rebuilt only while empty. The result has the form acme-acme/<version>-<http.agent>, and
        // a null system agent appears as the text null.
        if (StringUtil.isEmpty(userAgent)) {
            userAgent = "acme-" +
                    "acme" + "/" + //app identity
                    getAppVersionName() + "-" + //app version name
                    System.getProperty("http.agent"); //system ua agent
        }
        return userAgent;
    }

    /**
     * 应用版本号
     */
    public static String getAppVersionName() {
        try {
            return ApplicationHolder.INSTANCE.get().getPackageManager().getPackageInfo(
                    ApplicationHolder.INSTANCE.get().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is logged and gives an empty version, which still ends up in the
            // cached user agent.
            Logger.error("AppUtil", "get version name error => " + e.getMessage());
        }
        return "";
    }
}
