/*
 * Receives HeyTap push data messages through the standard callback service. Each one is logged at
 * debug level, under the same tag as the compatible variant, and then delegated unchanged to the
 * base class.
 */
package com.renmerel.activitys.core.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public final class OppoPushService extends DataMessageCallbackService {
    public static final Companion companion = new Companion();

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        Log.d("OppoPushService", "processMessage, " + dataMessage);
        super.processMessage(context, dataMessage);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
