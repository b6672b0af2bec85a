/*
 * Builds a new PreferenceSettingsStore from a Context and SharedPreferences on each call, exposed
 * as SettingsStore.
 */
package com.renmerel.activitys.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsModule {
    public final SettingsStore createStore(Context ctx, SharedPreferences sp) {
        return new PreferenceSettingsStore(ctx, sp);
    }
}
