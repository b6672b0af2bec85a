/*
 * Dagger factory for the search index named articles.
 */
package com.renmerel.activitys.core.di;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.Index;

import dagger.internal.Factory;

/**
 * The search client's index of articles, which SearchRepositoryImpl queries.
 */
public final class SearchClientFactory implements Factory<Index> {

  private final AppModule module;

  public SearchClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Index get() {
    // Each get builds a new Client and Index, and nothing is cached, so a caller that needs one
    // instance must keep it.
    return new Client("", "").initIndex("articles");
  }

  public static SearchClientFactory create(AppModule module) {
    return new SearchClientFactory(module);
  }
}
