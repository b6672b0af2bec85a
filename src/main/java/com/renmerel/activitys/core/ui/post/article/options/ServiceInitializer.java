package com.renmerel.activitys.core.ui.post.article.options;

import android.content.Context;

import com.renmerel.activitys.core.di.ComponentKt;
import com.renmerel.activitys.core.api.ApiRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy initializer for the dialog's repository; runs once, on the first getService() call.
 */
final class ServiceInitializer extends Lambda implements Function0<ApiRepository> {
  final PostOptionsDialog owner;

  ServiceInitializer(PostOptionsDialog dialog) {
    super(0);
    this.owner = dialog;
  }

  @Override
  public final ApiRepository invoke() {
    // Uses the dialog's own context, so the repository comes from the component reachable from it.
    Context context = this.owner.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "context");
    return ComponentKt.getComponent(context).getApiRepository();
  }
}
