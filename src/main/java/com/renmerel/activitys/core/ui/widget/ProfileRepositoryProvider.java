/*
 * Supplies the UserRepository from AppComponent as a no-argument Kotlin function, so that
 * SubscribeButton can pass the shared INSTANCE to LazyKt.lazy and fetch the repository only on
 * first use.
 */
package com.renmerel.activitys.core.ui.widget;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.account.UserRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProfileRepositoryProvider extends Lambda<UserRepository> implements Function0<UserRepository> {

    public static final ProfileRepositoryProvider INSTANCE = new ProfileRepositoryProvider();

    ProfileRepositoryProvider() {
        super(0);
    }

    @Override
    public UserRepository invoke() {
        return AppComponent.get().userRepository();
    }
}
