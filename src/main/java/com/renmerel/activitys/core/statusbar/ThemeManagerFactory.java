package com.renmerel.activitys.core.statusbar;

import android.content.SharedPreferences;

import i.b0.d.Intrinsics;

/**
 * Dagger module that supplies the theme manager.
 */
public final class ThemeManagerFactory {

    public ThemeManager createThemeManager(SharedPreferences sp) {
        Intrinsics.b(sp, "sp");
        return new ThemeManager(sp);
    }
}
