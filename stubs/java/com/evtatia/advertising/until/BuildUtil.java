// Stand-in for the ad SDK's BuildUtil: device facts from android.os.Build and the Context; no device ids.
package com.evtatia.advertising.until;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class BuildUtil {
    public static int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }

    public static int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }

    public static float getDensity(Context c) { return c.getResources().getDisplayMetrics().density; }

    public static String getAppName(Context c) { return String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager())); }

    public static String getAppPackage(Context c) { return c.getPackageName(); }

    public static String getVersionName(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSV() { return Build.VERSION.RELEASE; }

    public static String getBRAND() { return Build.BRAND; }

    public static String getModel() { return Build.MODEL; }

    public static String getMANUFACTURER() { return Build.MANUFACTURER; }

    /** Unknown network: the stand-in makes no network requests. */
    public static int getNetString(Context c) { return 0; }

    public static int isTablet(Context c) {
        int size = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }

    public static String getNetworkOperator(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : String.valueOf(tm.getNetworkOperator());
    }

    public static String getIMEI(Context c) { return ""; }

    public static String getAndroidId(Context c) {
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getLocalMacAddress(Context c) { return ""; }
}
