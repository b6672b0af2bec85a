// Stand-in for cn.leancloud.AVVIVOPushMessageReceiver: the app's vivo push receiver base; deliver() hands a message to a receiver as the push service would, and keeps it.
package cn.leancloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class AVVIVOPushMessageReceiver extends BroadcastReceiver {
    /** Every message handed to deliver, in order. */
    public static final List<UPSNotificationMessage> delivered = new ArrayList<>();

    public static void deliver(Context context, AVVIVOPushMessageReceiver receiver, UPSNotificationMessage message) {
        delivered.add(message);
        receiver.onNotificationMessageClicked(context, message);
    }

    /**
     * Every broadcast is ignored in this stub. Only deliver calls onNotificationMessageClicked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
