/*
 * Clears the static providers map in ARouter's Warehouse by reflection, so every service ARouter
 * hands out afterwards is made again. Tests call forget() in a Before method when they need
 * services bound to their own application.
 */
package com.renmerel.activitys.core.router;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * ARouter keeps the services it made (the core services among them) for the whole test run, over the app component and
 * server of the test that first asked: forget() drops them, so they are made anew for the current test's app.
 */
public final class RouterServices {

    private RouterServices() {
    }

    public static void forget() throws Exception {
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
    }
}
