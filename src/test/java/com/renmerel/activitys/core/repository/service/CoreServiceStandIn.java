package com.renmerel.activitys.core.repository.service;

import android.preference.PreferenceManager;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.statusbar.ThemeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;

import org.robolectric.RuntimeEnvironment;

/**
 * The ICoreService provider (core/repository/service/impl/DefaultCoreService) is not in the build yet,
 * so ARouter can't make DefaultKtCoreService, which every core screen asks for in onCreate. This puts a
 * DefaultKtCoreService over a signed-out ICoreService (false, null, 0 answers) in ARouter's provider table,
 * and, while nothing sets the app's AppComponent, one that answers the theme.
 */
public final class CoreServiceStandIn {

    private CoreServiceStandIn() {
    }

    public static void install() throws Exception {
        ICoreService signedOut = (ICoreService) Proxy.newProxyInstance(ICoreService.class.getClassLoader(),
                new Class<?>[] {ICoreService.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    return null;
                });
        providers().put(DefaultKtCoreService.class, new DefaultKtCoreService(signedOut));
        try {
            AppComponent.get();
        } catch (UninitializedPropertyAccessException e) {
            // nor is the app's object graph (core/di/AppComponentImpl): the screens ask it for the theme
            ThemeManager themes = new ThemeManager(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
            AppComponent.Companion.setComponent((AppComponent) Proxy.newProxyInstance(AppComponent.class.getClassLoader(),
                    new Class<?>[] {AppComponent.class}, (proxy, method, args) ->
                            method.getName().equals("themeManager") ? themes : null));
        }
    }

    public static void uninstall() throws Exception {
        providers().remove(DefaultKtCoreService.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> providers() throws Exception {
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        return (Map<Object, Object>) providers.get(null);
    }
}
