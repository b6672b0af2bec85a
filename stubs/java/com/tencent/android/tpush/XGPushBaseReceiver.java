// Stand-in for com.tencent.android.tpush.XGPushBaseReceiver: the app's push receiver base; deliver() hands a message to a receiver as the push service would, and keeps it.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /** Every message handed to deliver, in order. */
    public static final List<Object> delivered = new ArrayList<>();

    /** Delivers an XGPushTextMessage, XGPushClickedResult or XGPushShowedResult to the receiver. */
    public static void deliver(Context context, XGPushBaseReceiver receiver, Object message) {
        delivered.add(message);
        if (message instanceof XGPushTextMessage) {
            receiver.onTextMessage(context, (XGPushTextMessage) message);
        } else if (message instanceof XGPushClickedResult) {
            receiver.onNotifactionClickedResult(context, (XGPushClickedResult) message);
        } else if (message instanceof XGPushShowedResult) {
            receiver.onNotifactionShowedResult(context, (XGPushShowedResult) message);
        } else {
            throw new IllegalArgumentException("not a push message: " + message);
        }
    }

    /**
     * Ignores every intent in this stub, so messages reach the callbacks only through deliver; the
     * push SDK's receiver turns its broadcasts into these callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
