/*
 * Opens PolicyUpdateActivity with PolicyUpdateArgs holding a page address and two AppVersion
 * values, then drives its back action and buttons. Back and the negative button must leave the
 * screen open with the decline toast. The positive button must finish it and write the first
 * version to the settings store's user value and the second to its profile value.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.settings.SettingsStore;
import com.renmerel.activitys.core.util.AppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Declining keeps the update screen open; agreeing records both versions and closes it. */
@RunWith(RobolectricTestRunner.class)
public class PolicyUpdateActivityTest {

    @Test
    public void declineKeepsTheScreenAndAgreeRecordsTheVersions() {
        AppComponent component = AppComponent.get();
        // Argument order matters: the first version, 3.1.0, is expected from getUser and the
        // second, 2.0.0, from getProfile.
        PolicyUpdateArgs args = new PolicyUpdateArgs("about:blank", new AppVersion("3.1.0"), new AppVersion("2.0.0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyUpdateActivity.class).putExtra("arg", args);
        PolicyUpdateActivity activity = Robolectric.buildActivity(PolicyUpdateActivity.class, intent).setup().get();

        // Back is pressed before the negative click, so the single isFinishing check covers both.
        activity.onBackPressed();
        activity.findViewById(ViewIds.negativeBtn).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(StringRes.policy_update_negative_toast), ShadowToast.getTextOfLatestToast());

        activity.findViewById(ViewIds.positiveBtn).performClick();
        assertTrue(activity.isFinishing());
        // The store is read from the component fetched before the activity was built, after the
        // positive click.
        SettingsStore settings = component.settingsStore();
        assertEquals("3.1.0", settings.getUser().toString());
        assertEquals("2.0.0", settings.getProfile().toString());
    }
}
