/*
 * Creates UpdateProfileViewModel for ViewModelProviders by asking AppComponent for a provider and
 * returning that provider's view model. modelClass is only null-checked, so the result is cast to
 * T whatever class was requested. The package-private constructor confines creation to this
 * package.
 */
package com.renmerel.activitys.core.ui.profile.update;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.renmerel.activitys.core.di.AppComponent;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    ViewModelFactory() {

    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        AppComponent appComponent = AppComponent.get();
        UpdateProfileViewModelProvider viewModelProvider = appComponent.updateProfileBuilder().getProvider();
        return (T) viewModelProvider.getViewModel();
    }
}
