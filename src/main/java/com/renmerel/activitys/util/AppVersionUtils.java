/*
 * Asks PackageUtils for the version name of the running application, which it reaches through
 * RenmerelApplication's instance.
 */
package com.renmerel.activitys.util;

import app.util.PackageUtils;

import com.renmerel.activitys.application.RenmerelApplication;

/**
 * The version of the running app.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    public static String getVersionName() {
        return PackageUtils.getVersionName(RenmerelApplication.getInstance());
    }
}
