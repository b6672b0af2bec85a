/*
 * Receives HeyTap push data messages through the compatible callback service. Each message is
 * logged at debug level and then passed unchanged to the base class for handling; the static
 * companion carries no state.
 */
package com.renmerel.activitys.core.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public final class OppoCompatiblePushService extends CompatibleDataMessageCallbackService {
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
