// Stand-in for cn.leancloud.AVMiPushMessageReceiver: the app's Xiaomi push receiver base; deliver() hands a message to a receiver as the push service would, and keeps it.
package cn.leancloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.List;

public class AVMiPushMessageReceiver extends BroadcastReceiver {
    /** Every message handed to deliver, in order. */
    public static final List<MiPushMessage> delivered = new ArrayList<>();

    public static void deliver(Context context, AVMiPushMessageReceiver receiver, MiPushMessage message) {
        delivered.add(message);
        receiver.onReceivePassThroughMessage(context, message);
    }

    /**
     * This does nothing in the stub, so a broadcast never reaches the callbacks below. Only
     * deliver reaches onReceivePassThroughMessage. In the SDK, intents from the Xiaomi push
     * service are dispatched to these methods.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
