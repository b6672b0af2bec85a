/*
 * Writes the user and profile versions through one SettingsStore and reads them back through a
 * second store built over freshly obtained preferences. That shows the values live in the
 * SharedPreferences from PreferencesModule rather than in the store object. Each AppVersion reads
 * back as the same string it was built from.
 */
package com.renmerel.activitys.core.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmerel.activitys.core.storage.PreferencesModule;
import com.renmerel.activitys.core.util.AppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingsStoreTest {
    @Test
    public void agreedVersionsOutliveTheStoreThatWroteThem() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences sp = new PreferencesModule().getPreferences(ctx);
        SettingsStore first = new SettingsModule().createStore(ctx, sp);
        first.setUser(new AppVersion("2.3.4"));
        first.setProfile(new AppVersion("1.0.1"));

        // A new module, store and preferences handle; the second store shares only the stored data
        // with the first.
        SettingsStore second = new SettingsModule().createStore(ctx, new PreferencesModule().getPreferences(ctx));
        assertEquals("2.3.4", second.getUser().toString());
        assertEquals("1.0.1", second.getProfile().toString());
    }
}
