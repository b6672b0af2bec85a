/*
 * Supplies the ApiRepository from AppComponent as a no-argument Kotlin function, so that
 * SubscribeButton can pass the shared INSTANCE to LazyKt.lazy and fetch the repository only on
 * first use.
 */
package com.renmerel.activitys.core.ui.widget;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.api.ApiRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HttpRepositoryProvider extends Lambda<ApiRepository> implements Function0<ApiRepository> {

    public static final HttpRepositoryProvider INSTANCE = new HttpRepositoryProvider();

    HttpRepositoryProvider() {
        super(0);
    }

    @Override
    public ApiRepository invoke() {
        return AppComponent.get().provideRepositoryComponent();
    }
}
