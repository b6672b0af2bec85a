/*
 * Holds one app-wide paged list configuration, built on first access through Companion.getGLOBAL
 * and reused afterwards. GlobalConfigInitializer is the builder function handed to the Lazy.
 * getGLOBAL reads a property reference from the array but returns the Lazy's value.
 */
package com.renmerel.activitys.core.mvvm.paging;

import android.arch.paging.PagedList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PagingConfig {

    public static final PagingConfigCompanion Companion = new PagingConfigCompanion(null);
    /**
     * Kotlin's lazy() with only an initializer is synchronized, so concurrent first calls still
     * build the config once.
     */
    private static final Lazy globalConfig = LazyKt.lazy(PagingConfig.GlobalConfigInitializer.INSTANCE);

    public static final Lazy getGlobalConfig() {
        return globalConfig;
    }

    static final class GlobalConfigInitializer extends Lambda<PagedList.Config> implements Function0<PagedList.Config> {

        public static final GlobalConfigInitializer INSTANCE;

        public final PagedList.Config invoke() {
            PagedList.Config.Builder builder = new PagedList.Config.Builder();
            // Without placeholders the list holds only loaded items, so adapters see its size grow
            // as pages arrive instead of null slots.
            builder.setEnablePlaceholders(false);
            builder.setPageSize(25);
            builder.setPrefetchDistance(25);
            // The initial load asks for only 5 items although pages are 25. With a prefetch
            // distance of 25, reaching within 25 items of the loaded end requests the next page.
            // ListDataSource, for example, would answer the first load with 5 items and key 5.
            builder.setInitialLoadSizeHint(5);
            return builder.build();
        }

        static {
            PagingConfig.GlobalConfigInitializer instance = new PagingConfig.GlobalConfigInitializer();
            INSTANCE = instance;
        }

        GlobalConfigInitializer() {
            super(0);
        }
    }

    public static final class PagingConfigCompanion {
        static final KProperty[] $$delegatedProperties;

        public final PagedList.Config getGLOBAL() {
            Lazy lazy = PagingConfig.getGlobalConfig();
            PagingConfigCompanion companion = PagingConfig.Companion;
            KProperty property = $$delegatedProperties[0];
            return (PagedList.Config) lazy.getValue();
        }

        private PagingConfigCompanion() {
        }

        public PagingConfigCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        static {
            KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PagingConfig.PagingConfigCompanion.class), "GLOBAL", "getGLOBAL()Landroid/arch/paging/PagedList$Config;"))};
            $$delegatedProperties = properties;
        }
    }
}
