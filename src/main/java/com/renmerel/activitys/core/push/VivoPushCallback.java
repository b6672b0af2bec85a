package com.renmerel.activitys.core.push;

import cn.leancloud.c_2;

import logging.Logger;

/**
 * Only logs the result of turning on vivo push; the Boolean result is ignored.
 */
public final class VivoPushCallback extends j1.a_2<Boolean> {
    VivoPushCallback() {
    }

    @Override
    protected void c(Boolean result, c_2 exception) {
        if (exception != null) {
            Logger.error("RegisterMixPushActivity", "failed to turn on VIVO push", exception);
        } else {
            Logger.debug("RegisterMixPushActivity", "succeed to turn on VIVO push.");
        }
    }
}
