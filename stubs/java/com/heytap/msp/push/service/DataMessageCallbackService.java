// Stand-in for com.heytap.msp.push.service.DataMessageCallbackService: the app's OPPO push service base; deliver() hands a message to a service as the push service would, and keeps it.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.List;

public class DataMessageCallbackService extends Service {
    /** Every message handed to deliver, in order. */
    public static final List<DataMessage> delivered = new ArrayList<>();

    /**
     * Exists only in this stub; the real service gets its messages from the push service itself.
     */
    public static void deliver(Context context, DataMessageCallbackService service, DataMessage message) {
        delivered.add(message);
        service.processMessage(context, message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
