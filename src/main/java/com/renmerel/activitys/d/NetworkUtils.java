/*
 * Answers whether the active network is a connected Wi-Fi network, using ConnectivityManager's
 * active network info.
 */
package com.renmerel.activitys.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network, for the gen-1 screens.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether the device is on a connected Wi-Fi network. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null info, which counts as not on
        // Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
