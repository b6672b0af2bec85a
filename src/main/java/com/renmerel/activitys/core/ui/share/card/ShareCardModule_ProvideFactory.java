/*
 * Dagger factory that supplies a ShareCardRenderer through ShareCardModule.createRenderer. Both
 * get and provideInstance pull a fresh repository and context from their providers on each call
 * and pass them to provideRenderer, so nothing is cached here.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;

import com.renmerel.activitys.core.account.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShareCardModule_ProvideFactory implements Factory<ShareCardRenderer> {
  private final ShareCardModule module;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public ShareCardModule_ProvideFactory(ShareCardModule module,
                                        Provider<UserRepository> repositoryProvider,
                                        Provider<Context> contextProvider) {
      this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShareCardRenderer get() {
    // Each call builds a new renderer from the current provider values.
    return provideRenderer(module, repositoryProvider.get(), contextProvider.get());
  }

  public static ShareCardModule_ProvideFactory create(ShareCardModule module,
      Provider<UserRepository> repositoryProvider, Provider<Context> contextProvider) {
    return new ShareCardModule_ProvideFactory(module, repositoryProvider, contextProvider);
  }

  public static ShareCardRenderer provideRenderer(ShareCardModule instance,
      UserRepository profileRepository, Context ctx) {
    ShareCardRenderer renderer = instance.createRenderer(profileRepository, ctx);
    // Throws a NullPointerException with this message if the module ever returns null.
    Preconditions.checkNotNull(renderer, "Cannot return null from a non-@Nullable @Provides method");
    return renderer;
  }

  public static ShareCardRenderer provideInstance(ShareCardModule instance,
      Provider<UserRepository> repositoryProvider, Provider<Context> contextProvider) {
    return provideRenderer(instance, repositoryProvider.get(), contextProvider.get());
  }
}
