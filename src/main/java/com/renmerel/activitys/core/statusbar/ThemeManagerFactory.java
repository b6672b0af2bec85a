/*
 * Creates a separate ThemeManager, with its own subject, on every call for the given preferences.
 */
package com.renmerel.activitys.core.statusbar;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeManagerFactory {

    public ThemeManager createThemeManager(SharedPreferences sp) {
        Intrinsics.checkParameterIsNotNull(sp, "sp");
        return new ThemeManager(sp);
    }
}
