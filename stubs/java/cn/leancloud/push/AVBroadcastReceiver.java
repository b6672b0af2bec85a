// Stand-in for cn.leancloud.push.AVBroadcastReceiver: the SDK's own receiver (it keeps the push connection alive, which the stand-in has none of).
package cn.leancloud.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AVBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
