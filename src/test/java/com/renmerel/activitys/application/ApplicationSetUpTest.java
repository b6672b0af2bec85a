/*
 * A single Robolectric test of what the Application has set up by the time the test runs.
 * ApplicationHolder holds the same Application, PrefsHelper stores and returns a boolean, and
 * ARouter resolves /app/login to LoginKtActivity.
 */
package com.renmerel.activitys.application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.ui.profile.LoginKtActivity;
import com.renmerel.activitys.core.util.PrefsHelper;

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
        // Writing and then reading the same key shows that PrefsHelper works without any init call
        // in the test.
        PrefsHelper.putValue("OPENED_V4", true);
        assertTrue(PrefsHelper.getBoolean("OPENED_V4"));
        // ARouter.init loaded the route tables of module "app" (the login interceptor, asking ARouter for the core
        // service when it starts, has the group "app" loaded at once, so ask for a route of it)
        Postcard login = ARouter.getInstance().build("/app/login");
        // completion looks the path up in the loaded route tables and sets the destination class
        // on the postcard.
        LogisticsCenter.completion(login);
        assertSame(LoginKtActivity.class, login.getDestination());
    }
}
