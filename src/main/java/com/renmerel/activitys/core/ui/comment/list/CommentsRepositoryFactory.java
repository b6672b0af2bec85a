/*
 * Builds a CommentRepository on demand: each get asks both providers for their current instance
 * and hands them to CommentsModule.
 */
package com.renmerel.activitys.core.ui.comment.list;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the comment repository through the module from the API and account repositories.
 */
public final class CommentsRepositoryFactory implements Factory<CommentRepository> {
  /**
   * Only the providers are stored, so the API and account repositories are resolved at get time,
   * not when this factory is made.
   */
  private final CommentsModule module;

  private final Provider<ApiRepository> httpRepositoryProvider;

  private final Provider<UserRepository> profileRepositoryProvider;

  public CommentsRepositoryFactory(CommentsModule module,
      Provider<ApiRepository> httpRepositoryProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    this.module = module;
    this.httpRepositoryProvider = httpRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public CommentRepository get() {
    // The module makes a new repository per call, so every get returns a fresh one; a null result
    // throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideCommentRepository(httpRepositoryProvider.get(), profileRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommentsRepositoryFactory create(CommentsModule module,
      Provider<ApiRepository> httpRepositoryProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    return new CommentsRepositoryFactory(module, httpRepositoryProvider, profileRepositoryProvider);
  }
}
