/*
 * Wraps CacheModule as an injection Factory. get() goes through provideInstance to createCache and
 * rejects a null result. Nothing is kept between calls, so each get() returns a new LruPostCache.
 */
package com.renmerel.activitys.core.cache2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheModuleProvideFactory implements Factory<Cache> {
  private final CacheModule module;

  public CacheModuleProvideFactory(CacheModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    return provideInstance(module);
  }

  public static CacheModuleProvideFactory create(CacheModule module) {
    return new CacheModuleProvideFactory(module);
  }

  public static Cache provideInstance(CacheModule module) {
    return proxyProvideCache(module);
  }

  public static Cache proxyProvideCache(CacheModule instance) {
    // The module always constructs a new object, so this null check passes.
    return Preconditions.checkNotNull(instance.createCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
