// Stand-in for com.huawei.hms.support.api.push.PushReceiver: the Huawei push receiver base.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Empty here, whereas the real onReceive dispatches pushes to subclass callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
