/*
 * Adapts CommentsModule into a Dagger Factory for CommentListLoader. get() reads one repository
 * from each Provider and hands both to the module method through the static proxy. The proxy
 * rejects a null result. Nothing is cached here and the module builds a new object per call, so
 * each get() returns a new CommentListLoaderImpl.
 */
package com.renmerel.activitys.core.ui.lab;

import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;

public final class CommentsModuleFactory implements dagger.internal.Factory<CommentListLoader> {
    private final CommentsModule module;
    private final javax.inject.Provider<ApiRepository> httpRepositoryProvider;
    private final javax.inject.Provider<UserRepository> profileRepositoryProvider;

    public CommentsModuleFactory(CommentsModule module, javax.inject.Provider<ApiRepository> httpRepositoryProvider, javax.inject.Provider<UserRepository> profileRepositoryProvider) {
        this.module = module;
        this.httpRepositoryProvider = httpRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }

    @Override
    public CommentListLoader get() {
        // Providers are read at each get(), not at construction, so the repositories are resolved
        // only when a loader is actually requested.
        return provideInstance(module, httpRepositoryProvider, profileRepositoryProvider);
    }

    /**
     * Static entry point with the same effect as the constructor.
     */
    public static CommentsModuleFactory create(CommentsModule module,
                                                                                             javax.inject.Provider<ApiRepository> httpRepositoryProvider,
                                                                                             javax.inject.Provider<UserRepository> profileRepositoryProvider) {
        return new CommentsModuleFactory(module, httpRepositoryProvider, profileRepositoryProvider);
    }

    /**
     * Proxies {@link CommentsModule#provideCommentListLoader(ApiRepository, UserRepository)}
     */
    public static CommentListLoader proxyProvideCommentListLoader(CommentsModule instance, ApiRepository httpRepository, UserRepository profileRepository) {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // method returns null.
        return dagger.internal.Preconditions.checkNotNull(instance.provideCommentListLoader(httpRepository, profileRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CommentListLoader provideInstance(CommentsModule module,
                                                    javax.inject.Provider<ApiRepository> httpRepositoryProvider,
                                                    javax.inject.Provider<UserRepository> profileRepositoryProvider) {
        // Java evaluates arguments left to right, so the ApiRepository provider is read before the
        // UserRepository provider.
        return proxyProvideCommentListLoader(module, httpRepositoryProvider.get(), profileRepositoryProvider.get());
    }
}
