package com.renmerel.activitys.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Dagger 模块
 *
 * 提供本地缓存用的 {@link SharedPreferences} 。
 */
public final class PreferencesModule {

    /**
     * Every call opens the same private file "renmerel_data", so all consumers share one store for
     * theme style and reputation timing.
     */
    public SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences("renmerel_data", Context.MODE_PRIVATE);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
