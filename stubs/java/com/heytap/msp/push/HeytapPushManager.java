// Stand-in for com.heytap.msp.push.HeytapPushManager: registering answers the callback at once with a fixed register id derived from the app's package name.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        byte[] seed = ("heytap:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8);
        if (callback != null) {
            // Calls back at once and ignores the key and secret, whereas the real manager
            // registers with the push server first.
            callback.onRegister(0, UUID.nameUUIDFromBytes(seed).toString().replace("-", ""));
        }
    }

    public static void requestNotificationPermission() {
    }
}
