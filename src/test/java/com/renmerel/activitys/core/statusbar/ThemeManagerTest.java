/*
 * Checks ThemeManager over the app's SharedPreferences. It starts at DARK when nothing is stored
 * and gives the current style to a new subscriber. Setting the same style twice is published only
 * once. A new manager over the same preferences starts at the style that was set.
 */
package com.renmerel.activitys.core.statusbar;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.renmerel.activitys.core.storage.PreferencesModule;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    @Test
    public void aSwitchIsPublishedOnceAndKeptForTheNextStart() {
        SharedPreferences sp = new PreferencesModule().getPreferences(RuntimeEnvironment.getApplication());
        ThemeManager manager = new ThemeManager(sp);
        assertEquals(ThemeStyle.DARK, manager.getStyle());
        // The first value received is the current style, DARK, before any set call.
        TestObserver<ThemeStyle> changes = manager.getStyleChanges().test();

        manager.setStyle(ThemeStyle.LIGHT);
        // The repeated LIGHT adds nothing to the emitted values.
        manager.setStyle(ThemeStyle.LIGHT);

        changes.assertValues(ThemeStyle.DARK, ThemeStyle.LIGHT);
        assertEquals(ThemeStyle.LIGHT, new ThemeManager(sp).getStyle());
    }
}
