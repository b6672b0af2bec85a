package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;

import com.renmerel.activitys.core.account.UserRepository;

/**
 * Returns a new renderer from the module on each get(), reading the providers every time.
 */
public final class ShareCardModule_ProvideFactory implements e.b.b<ShareCardRenderer> {
  private final ShareCardModule module;

  private final h.a.a_2<UserRepository> repositoryProvider;

  private final h.a.a_2<Context> contextProvider;

  public ShareCardModule_ProvideFactory(ShareCardModule module,
                                        h.a.a_2<UserRepository> repositoryProvider,
                                        h.a.a_2<Context> contextProvider) {
      this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShareCardRenderer get() {
    return provideRenderer(module, repositoryProvider.get(), contextProvider.get());
  }

  public static ShareCardModule_ProvideFactory create(ShareCardModule module,
      h.a.a_2<UserRepository> repositoryProvider, h.a.a_2<Context> contextProvider) {
    return new ShareCardModule_ProvideFactory(module, repositoryProvider, contextProvider);
  }

  public static ShareCardRenderer provideRenderer(ShareCardModule instance,
      UserRepository profileRepository, Context ctx) {
    ShareCardRenderer renderer = instance.createRenderer(profileRepository, ctx);
    // Fails loudly if the module ever returns null, since consumers expect a non-null renderer.
    e.b.c_2.a(renderer, "Cannot return null from a non-@Nullable @Provides method");
    return renderer;
  }

  public static ShareCardRenderer provideInstance(ShareCardModule instance,
      h.a.a_2<UserRepository> repositoryProvider, h.a.a_2<Context> contextProvider) {
    return provideRenderer(instance, repositoryProvider.get(), contextProvider.get());
  }
}
