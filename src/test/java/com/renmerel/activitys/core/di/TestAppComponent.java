package com.renmerel.activitys.core.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.api.ApiModule;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.api.ApiRepositoryFactory;
import com.renmerel.activitys.core.api.ApiServiceFactory;
import com.renmerel.activitys.core.cache2.CacheModule;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.eventbus.RxEventBus;
import com.renmerel.activitys.core.reputation.OptionRecordDao;
import com.renmerel.activitys.core.settings.SettingsModule;
import com.renmerel.activitys.core.settings.SettingsStore;
import com.renmerel.activitys.core.statusbar.ThemeManager;
import com.renmerel.activitys.core.storage.PreferencesModule;

import org.robolectric.RuntimeEnvironment;

/**
 * The app component from the app's own modules, for tests run before the Application builds
 * AppComponentImpl; the parts a test does not reach are left out.
 */
public final class TestAppComponent implements AppComponent {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = new PreferencesModule().getPreferences(app);
    private final ThemeManager themeManager = new ThemeManager(sp);
    private final SettingsStore settingsStore = new SettingsModule().createStore(app, sp);
    private final EventBus eventBus = new RxEventBus();
    private ApiRepository repository;

    public static TestAppComponent install() {
        TestAppComponent component = new TestAppComponent();
        ApplicationHolder.INSTANCE.setApplication(component.app);
        AppComponent.Companion.setComponent(component);
        return component;
    }

    @Override
    public Context context() {
        return app;
    }

    @Override
    public ThemeManager themeManager() {
        return themeManager;
    }

    @Override
    public UserRepository userRepository() {
        throw new UnsupportedOperationException("not reached by these tests");
    }

    @Override
    public synchronized ApiRepository repository() {
        if (repository == null) {
            ApiModule module = new ApiModule();
            repository = ApiRepositoryFactory.provideRepository(module, ApiServiceFactory.provideApiService(module, app),
                    app.getSharedPreferences("renmerel_data", 0), new CacheModule().createCache());
        }
        return repository;
    }

    @Override
    public SettingsStore settingsStore() {
        return settingsStore;
    }

    @Override
    public OptionRecordDao optionRecordDao() {
        throw new UnsupportedOperationException("not reached by these tests");
    }

    @Override
    public EventBus eventBus() {
        return eventBus;
    }
}
