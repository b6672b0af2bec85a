// Stand-in for com.xiaomi.mipush.sdk.MiPushClient: unregistering counts the calls and does nothing else.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    public static int unregisterCount;

    private MiPushClient() {
    }

    public static void unregisterPush(Context context) {
        unregisterCount++;
    }
}
