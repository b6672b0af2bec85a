package com.netease.insightar.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.analytics.AnalyticsTracker;
import com.netease.insightar.NEArInsight;

import java.util.HashMap;
import java.util.Map;

/**
 * Device utils
 */

public class DeviceUtil {

    /**
     * function: to convert dpi to pixel
     * @param context application context
     * @param dps which need to convert
     * @return pixel value
     */
    public static int dpToPx(Context context, int dps) {
        // If the window service is missing, metrics keep their default zero density, so the result
        // is 0.
        DisplayMetrics metrics = new DisplayMetrics();
        if (context.getSystemService(Context.WINDOW_SERVICE) != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        }
        // Example: 10 dp at 480 dpi gives 10 * 480 / 160 = 30 px. The cast to float makes the
        // division fractional before it is rounded.
        return Math.round(dps * metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * get the AR_APP_KEY meta-data required to run this sdk
     */
    public static String getMetaData() {
        //retrieve the value of key "AR_APP_KEY"
        try {
            // Needs the app context to be already set; otherwise this call fails with a
            // NullPointerException, which is not caught here.
            Context context = NEArInsight.getAppContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data block, metaData is null and this throws a
            // NullPointerException, which is not caught here. Only a missing package leads to the
            // null return.
            return info.metaData.getString("AR_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isPermissionGranted(Context context, String permission){
        return (ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reports an event to the analytics tracker, adding common properties to {@code extraProperties}.
     *
     * @param context context used to read the bundle id, may be null
     * @param pid product id
     * @param labelName label of the event
     * @param eventName name of the event
     * @param value value of the event
     * @param extraProperties additional properties, may be null
     */
    public static void trackEvent(Context context, String pid, String labelName, String eventName, String value,
        Map<String, String> extraProperties) {
        // With no tracker instance the event is dropped without any error.
        if (AnalyticsTracker.getInstance() != null) {
            if (extraProperties == null) {
                extraProperties = new HashMap<String, String>();
            }
            String bundleId = "";
            if (context != null) {
                bundleId = context.getApplicationContext().getPackageName();
            }
            // The common keys overwrite any entries with the same names that the caller put in
            // extraProperties. The caller's map is also changed in place.
            extraProperties.put("Uid", NPreferences.getInstance().getSettingItem("ar_sdk_key", ""));
            extraProperties.put("optime", String.valueOf(System.currentTimeMillis()));
            extraProperties.put("companyID", "" + NPreferences.getInstance().getInt("ar_sdk_group_id", 0));
            extraProperties.put("productID", pid == null ? "" : pid);
            // The version field is sent as the literal text "versionID".
            extraProperties.put("versionID", "versionID");
            extraProperties.put("bundleID", bundleId);
            AnalyticsTracker.getInstance().trackEvent(labelName, 0, eventName, value, extraProperties);
        }

    }

}
