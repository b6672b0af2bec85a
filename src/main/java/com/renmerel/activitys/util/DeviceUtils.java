package com.renmerel.activitys.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Device helpers of the older push receiver.
 */
public final class DeviceUtils {

    private static final AtomicInteger NOTIFICATION_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    private DeviceUtils() {
    }

    /** A notification id not used before in this run, so each notification stands on its own. */
    public static int generateNotificationId() {
        return NOTIFICATION_ID.incrementAndGet();
    }
}
