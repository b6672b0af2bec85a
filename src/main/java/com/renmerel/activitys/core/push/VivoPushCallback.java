/*
 * Completion callback for turning on vivo push. It logs an error when an exception is present and
 * a debug message otherwise; the Boolean result itself is never read.
 */
package com.renmerel.activitys.core.push;

import app.log.Logger;

import cn.leancloud.AVException;
import cn.leancloud.callback.AVCallback;

public final class VivoPushCallback extends AVCallback<Boolean> {
    VivoPushCallback() {
    }

    @Override
    protected void internalDone0(Boolean result, AVException exception) {
        if (exception != null) {
            Logger.error("RegisterMixPushActivity", exception, "failed to turn on VIVO push");
        } else {
            Logger.debug("RegisterMixPushActivity", "succeed to turn on VIVO push.");
        }
    }
}
