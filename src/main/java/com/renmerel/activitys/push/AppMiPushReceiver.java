/*
 * Hooks into LeanCloud's Xiaomi push receiver to log each callback: command and registration
 * results, notification arrival and clicks, received and pass-through messages, and permission
 * requests. Every override writes one info line under the AppMiPushReceiver tag and then passes
 * the same arguments to the superclass, so all behaviour beyond logging stays in the base
 * receiver.
 */
package com.renmerel.activitys.push;

import android.content.Context;
import android.util.Log;

import cn.leancloud.AVMiPushMessageReceiver;

import kotlin.collections.ArraysKt;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public final class AppMiPushReceiver extends AVMiPushMessageReceiver {
    public static final Companion companion = new Companion();

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        // The message is logged before delegation, so the log line appears even if the superclass
        // call fails.
        Log.i("AppMiPushReceiver", "onCommandResult " + commandMessage);
        super.onCommandResult(context, commandMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.i("AppMiPushReceiver", "onNotificationMessageArrived " + message);
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i("AppMiPushReceiver", "onNotificationMessageClicked " + message);
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Log.i("AppMiPushReceiver", "onReceiveMessage " + message);
        super.onReceiveMessage(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.i("AppMiPushReceiver", "onReceivePassThroughMessage " + message);
        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        Log.i("AppMiPushReceiver", "onReceiveRegisterResult " + commandMessage);
        super.onReceiveRegisterResult(context, commandMessage);
    }

    @Override
    public void onRequirePermissions(Context context, String[] strArr) {
        StringBuilder sb = new StringBuilder();
        sb.append("onRequirePermissions ");
        // A null array is logged as the word null. Otherwise the permissions are joined with comma
        // separators, no prefix or suffix, and a limit of -1, so none are cut off and the ellipsis
        // is never used.
        sb.append(strArr == null ? null : ArraysKt.joinToString(strArr, ", ", "", "", -1, "...", null));
        Log.i("AppMiPushReceiver", sb.toString());
        super.onRequirePermissions(context, strArr);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
