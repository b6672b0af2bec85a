package com.renmerel.activitys.application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.util.PrefsHelper;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application's start: the pieces that callers reach are made before any screen runs. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSetUpTest {

    @Test
    public void theApplicationSetsUpHolderPreferencesAndRoutes() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationHolder.INSTANCE.getApplication());
        PrefsHelper.putValue("OPENED_V4", true);
        assertTrue(PrefsHelper.getBoolean("OPENED_V4"));
        // ARouter.init loaded the route tables of module "app" (the groups it knows)
        Field groups = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        groups.setAccessible(true);
        assertTrue(((Map<?, ?>) groups.get(null)).containsKey("app"));
    }
}
