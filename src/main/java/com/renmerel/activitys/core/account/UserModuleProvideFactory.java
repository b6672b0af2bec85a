/*
 * Adapts UserModule to the injection Factory interface. Each get() call takes fresh values from
 * the three providers and passes them through provideInstance and proxyProvideUserRepository to
 * createUserRepository, which rejects a null result. Nothing is stored between calls, and the
 * module constructs a new AccountRepository each time, so every get() returns a separate
 * repository object. The static create and proxy methods let callers build the factory or call the
 * module without holding an instance.
 */
package com.renmerel.activitys.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmerel.activitys.core.api.ApiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModuleProvideFactory implements Factory<UserRepository> {
  private final UserModule module;

  private final Provider<SharedPreferences> appSpProvider;

  private final Provider<ApiRepository> httpRepositoryProvider;

  private final Provider<Context> ctxProvider;

  public UserModuleProvideFactory(UserModule module, Provider<SharedPreferences> appSpProvider,
      Provider<ApiRepository> httpRepositoryProvider, Provider<Context> ctxProvider) {
    this.module = module;
    this.appSpProvider = appSpProvider;
    this.httpRepositoryProvider = httpRepositoryProvider;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public UserRepository get() {
    return provideInstance(module, appSpProvider, httpRepositoryProvider, ctxProvider);
  }

  public static UserModuleProvideFactory create(UserModule module,
      Provider<SharedPreferences> appSpProvider, Provider<ApiRepository> httpRepositoryProvider,
      Provider<Context> ctxProvider) {
    return new UserModuleProvideFactory(module, appSpProvider, httpRepositoryProvider, ctxProvider);
  }

  public static UserRepository proxyProvideUserRepository(UserModule instance,
      SharedPreferences appSp, ApiRepository httpRepository, Context ctx) {
    // checkNotNull throws with this message if the module returns null; the current module returns
    // a newly constructed object, so the check passes.
    return Preconditions.checkNotNull(instance.createUserRepository(appSp, httpRepository, ctx), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserRepository provideInstance(UserModule module,
      Provider<SharedPreferences> appSpProvider, Provider<ApiRepository> httpRepositoryProvider,
      Provider<Context> ctxProvider) {
    // The providers are asked in argument order, preferences first, then the API repository, then
    // the context, on every call.
    return proxyProvideUserRepository(module, appSpProvider.get(), httpRepositoryProvider.get(), ctxProvider.get());
  }
}
