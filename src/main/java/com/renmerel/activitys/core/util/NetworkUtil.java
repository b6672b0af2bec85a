/*
 * Reports the active network's type name, such as WIFI or MOBILE, as a string.
 */
package com.renmerel.activitys.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 获得当前的网络状态
     */
    public static String getNetworkType(Context context) {
        // Stays none when there is no connectivity service, no active network, or a null type
        // name.
        String netType = "none";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return netType;
        } else {
            String typeName = networkInfo.getTypeName();
            if (typeName != null) {
                netType = typeName;
            }
        }
        return netType;
    }

}
