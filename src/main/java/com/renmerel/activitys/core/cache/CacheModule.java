/*
 * Dagger module whose provider opens a new DiskCache on the given Context; the provider has no
 * scope annotation, so no instance is shared.
 */
package com.renmerel.activitys.core.cache;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Module
public final class CacheModule {

    @Provides
    public final Cache createCache(@NotNull Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Cache cache = (Cache)(new DiskCache(ctx));
        return cache;
    }
}
