package com.meituan.android.walle;

import android.content.Context;

/**
 * Stands in for Walle's channel reader (com.meituan.android.walle:library, not on Maven Central),
 * which reads the channel written into the APK's signing block. A build run on the JVM has no such
 * block, so there is no channel, as for an APK that was never given one.
 */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
