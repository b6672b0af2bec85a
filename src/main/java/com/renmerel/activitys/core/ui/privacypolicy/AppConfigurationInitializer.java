/*
 * Zero-argument function that PolicyUpdateActivity hands to LazyKt.lazy. On first access it
 * fetches the SettingsStore from the AppComponent singleton, so the store is looked up only when
 * the accept button writes to it.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.settings.SettingsStore;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class AppConfigurationInitializer extends Lambda<SettingsStore> implements Function0<SettingsStore> {
    public static final AppConfigurationInitializer INSTANCE = new AppConfigurationInitializer();

    AppConfigurationInitializer() {
        super(0);
    }

    @Override
    public final SettingsStore invoke() {
        return AppComponent.get().settingsStore();
    }
}
