/*
 * Singleton with no state of its own: it hands out the permission list and passes registration to
 * AVMixPushManager with the caller's app id, key and profile unchanged.
 */
package com.renmerel.activitys.core.push;

import android.content.Context;

import cn.leancloud.AVMixPushManager;

/**
 * Meizu's (Flyme) push through LeanCloud's mixed push: its registration and the permissions it
 * needs first.
 */
public final class MixPushRegistry {

    public static final MixPushRegistry INSTANCE = new MixPushRegistry();

    private static final String[] FLYME_PERMISSIONS = {
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MixPushRegistry() {
    }

    public String[] getFlymePermissions() {
        // Returns a copy each time, so a caller that changes the array can't alter the shared
        // list.
        return FLYME_PERMISSIONS.clone();
    }

    public void registerFlymePush(Context context, String appId, String appKey, String profile) {
        AVMixPushManager.registerFlymePush(context, appId, appKey, profile);
    }
}
