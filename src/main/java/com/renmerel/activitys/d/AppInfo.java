/*
 * Gives the device id by calling the app's shared context extension with the application held by
 * ApplicationHolder.
 */
package com.renmerel.activitys.d;

import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.ext.ContextExtKt;

/**
 * Facts about this install for the gen-1 screens.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** This device's id, as the app's other requests send it. */
    public static String getDeviceId() {
        return ContextExtKt.getDeviceId(ApplicationHolder.INSTANCE.get());
    }
}
