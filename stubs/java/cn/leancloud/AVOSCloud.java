// Stand-in for cn.leancloud.AVOSCloud: keeps the app id it is initialized with.
package cn.leancloud;

import android.content.Context;

public class AVOSCloud extends cn.leancloud.core.AVOSCloud {
    public static String appId;

    /**
     * The context and appKey are ignored in this stub. The SDK uses them to set itself up and sign
     * its requests.
     */
    public static void initialize(Context context, String appId, String appKey) {
        AVOSCloud.appId = appId;
    }
}
