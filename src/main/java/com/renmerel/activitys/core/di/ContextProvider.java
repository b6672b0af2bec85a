/*
 * Dagger factory that asks its AppModule for the Context on every get, with no caching between
 * calls.
 */
package com.renmerel.activitys.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gives the graph's bindings the application context of an {@link AppModule}.
 */
public final class ContextProvider implements Factory<Context> {
    private final AppModule module;

    public ContextProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }

    public static ContextProvider create(AppModule module) {
        return new ContextProvider(module);
    }

    public static Context provideContext(AppModule module) {
        // A null from the module, as when ApplicationHolder was never set, throws
        // NullPointerException with this message instead of handing null to a binding.
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
