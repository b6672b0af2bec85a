/*
 * LeanCloud's vivo push receiver whose notification-click callback is overridden with an empty
 * body that does not call super, so a click does nothing here.
 */
package com.renmerel.activitys.core.push;

import android.content.Context;

import cn.leancloud.AVVIVOPushMessageReceiver;

import com.vivo.push.model.UPSNotificationMessage;

public final class LeanCloudVivoReceiver extends AVVIVOPushMessageReceiver {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
