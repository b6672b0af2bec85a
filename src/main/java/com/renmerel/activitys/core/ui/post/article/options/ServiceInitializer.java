/*
 * Supplies the value behind PostOptionsDialog's lazy repository field; the dialog reference is
 * stored, but invoke() never reads it.
 */
package com.renmerel.activitys.core.ui.post.article.options;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.api.ApiRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ServiceInitializer extends Lambda<ApiRepository> implements Function0<ApiRepository> {
  final PostOptionsDialog owner;

  ServiceInitializer(PostOptionsDialog dialog) {
    // Zero is the function's arity, matching the no-argument invoke() of Function0.
    super(0);
    this.owner = dialog;
  }

  @Override
  public final ApiRepository invoke() {
    // The repository comes from the app component, whatever the dialog's context.
    return AppComponent.Companion.get().provideRepositoryComponent();
  }
}
