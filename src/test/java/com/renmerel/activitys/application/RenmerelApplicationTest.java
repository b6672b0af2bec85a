/*
 * Checks that the Application's activity helper reports an activity class as alive after its
 * creation and no longer after its destruction. It uses an empty Activity subclass so that no app
 * layout is involved.
 */
package com.renmerel.activitys.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RenmerelApplicationTest {
    public static class Screen extends Activity {
    }

    @Test
    public void activityHelperTellsWhetherAScreenIsAlive() {
        RenmerelApplication app = RenmerelApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        // Only create() is run, so the helper must already record the activity at creation, before
        // any start or resume.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        assertTrue(app.getActivityHelper().isActivityAlive(Screen.class));
        controller.destroy();
        assertFalse(app.getActivityHelper().isActivityAlive(Screen.class));
    }
}
