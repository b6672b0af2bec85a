/*
 * Installs the Weibo SDK once per process with an AuthInfo built from WeiboConfig, using the
 * values that WeiboConfig holds at the first successful call.
 */
package app.weibo;

import android.content.Context;

import app.log.Logger;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiboSdkInstaller {

    /**
     * Set only after a successful install, so a failed attempt is tried again on the next call.
     */
    private static boolean installed;

    private WeiboSdkInstaller() {
    }

    public static void install(Context context) {
        if (installed) {
            return;
        }
        // The second check inside the lock stops two threads that both passed the first check from
        // installing twice.
        synchronized (WeiboSdkInstaller.class) {
            if (installed) {
                return;
            }
            try {
                WbSdk.install(context, new AuthInfo(context, WeiboConfig.appKey, WeiboConfig.redirectUrl, WeiboConfig.authScope));
                installed = true;
            } catch (Exception e) {
                Logger.error("common", e, "install WbSdk fail! appKey:%s, redirectUrl:%s, authScope:%s", WeiboConfig.appKey, WeiboConfig.redirectUrl, WeiboConfig.authScope);
            }
        }
    }
}
