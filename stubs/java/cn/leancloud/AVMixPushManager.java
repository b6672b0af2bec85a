// Stand-in for cn.leancloud.AVMixPushManager: records each vendor push registration it is asked for.
package cn.leancloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.leancloud.callback.AVCallback;

import java.util.ArrayList;
import java.util.List;

public final class AVMixPushManager {
    /** The vendors registered, in order: "HMS", "Xiaomi", "Flyme", "VIVO". */
    public static final List<String> registered = new ArrayList<>();

    private AVMixPushManager() {
    }

    public static void registerHMSPush(Application application, String profile) {
        registered.add("HMS");
    }

    public static void connectHMS(Activity activity) {
    }

    public static void registerXiaomiPush(Context context, String appId, String appKey, String profile) {
        registered.add("Xiaomi");
    }

    public static void registerFlymePush(Context context, String appId, String appKey, String profile) {
        registered.add("Flyme");
    }

    public static boolean isSupportVIVOPush(Context context) {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void turnOnVIVOPush(AVCallback<Boolean> callback) {
        registered.add("VIVO");
        // This reports success at once on the calling thread. The SDK instead waits for the vivo
        // push service to answer.
        callback.internalDone(true, null);
    }
}
