// Stand-in for cn.leancloud.push.PushService: deliver() broadcasts a push message to the app's receivers as the push service would (action, channel and data extras), and keeps it.
package cn.leancloud.push;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PushService {
    /** The data of every message handed to deliver, in order. */
    public static final List<String> delivered = new ArrayList<>();
    public static String defaultChannelId;

    public static void setDefaultChannelId(Context context, String channelId) {
        defaultChannelId = channelId;
    }

    public static void deliver(Context context, String action, String channel, String data) {
        delivered.add(data);
        Intent intent = new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra("com.avos.avoscloud.Channel", channel)
                .putExtra("com.avos.avoscloud.Data", data);
        context.sendBroadcast(intent);
    }
}
