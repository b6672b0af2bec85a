/*
 * Injection factory for the helper. get reads a Context from the provider on each call and has
 * HelperModule build a new instance, so calls never share an instance.
 */
package com.renmerel.activitys.core.helper;

import android.content.Context;

public final class HelperFactory implements dagger.internal.Factory<UmengMgr> {
  private final HelperModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public HelperFactory(HelperModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static UmengMgr provideHelper(HelperModule module, Context ctx) {
    UmengMgr helper = module.createHelper(ctx);
    // A null result from the module throws NullPointerException with this message instead of being
    // injected.
    dagger.internal.Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable @Provides method");
    return helper;
  }

  public static HelperFactory newFactory(HelperModule module, javax.inject.Provider<Context> contextProvider) {
    return new HelperFactory(module, contextProvider);
  }

  public static UmengMgr provideFromProvider(HelperModule module, javax.inject.Provider<Context> contextProvider) {
    return provideHelper(module, contextProvider.get());
  }

  @Override
  public UmengMgr get() {
    return provideFromProvider(module, contextProvider);
  }
}
