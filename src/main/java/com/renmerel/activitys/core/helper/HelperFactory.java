package com.renmerel.activitys.core.helper;

import android.content.Context;

/**
 * Injection factory; get() resolves the Context from the provider each time it is called.
 */
public final class HelperFactory implements e.b.b<Helper> {
  private final HelperModule module;
  private final h.a.a_2<Context> contextProvider;

  public HelperFactory(HelperModule module, h.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static Helper provideHelper(HelperModule module, Context ctx) {
    Helper helper = module.createHelper(ctx);
    // Fails fast if the module returns null, because this binding is not nullable.
    e.b.c_2.a(helper, "Cannot return null from a non-@Nullable @Provides method");
    return helper;
  }

  public static HelperFactory newFactory(HelperModule module, h.a.a_2<Context> contextProvider) {
    return new HelperFactory(module, contextProvider);
  }

  public static Helper provideFromProvider(HelperModule module, h.a.a_2<Context> contextProvider) {
    return provideHelper(module, contextProvider.get());
  }

  @Override
  public Helper get() {
    return provideFromProvider(module, contextProvider);
  }
}
