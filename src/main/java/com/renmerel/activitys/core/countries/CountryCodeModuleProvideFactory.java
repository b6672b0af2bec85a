/*
 * Wraps CountryCodeModule as an injection Factory. Each get() call takes a Context from the
 * provider, asks the module for a repository and rejects a null result. The module constructs a
 * new AssetCountryCodeRepository per call, so every get() returns a separate instance with its own
 * cached list. Each of those instances parses the asset on its own first request.
 */
package com.renmerel.activitys.core.countries;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CountryCodeModuleProvideFactory implements Factory<CountryCodeRepository> {
  private final CountryCodeModule module;

  private final Provider<Context> ctxProvider;

  public CountryCodeModuleProvideFactory(CountryCodeModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public CountryCodeRepository get() {
    return provideInstance(module, ctxProvider);
  }

  public static CountryCodeModuleProvideFactory create(CountryCodeModule module,
      Provider<Context> ctxProvider) {
    return new CountryCodeModuleProvideFactory(module, ctxProvider);
  }

  public static CountryCodeRepository proxyProvideCountryCodeRepository(CountryCodeModule instance,
      Context ctx) {
    return Preconditions.checkNotNull(instance.provideCountryCodeRepository(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CountryCodeRepository provideInstance(CountryCodeModule module,
      Provider<Context> ctxProvider) {
    // The context provider is asked again on every call.
    return proxyProvideCountryCodeRepository(module, ctxProvider.get());
  }
}
