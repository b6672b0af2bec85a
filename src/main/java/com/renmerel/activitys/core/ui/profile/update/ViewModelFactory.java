package com.renmerel.activitys.core.ui.profile.update;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.renmerel.activitys.core.di.AppComponent;

import i.b0.d.k_2;

/**
 * Returns the view model from the app component instead of constructing one. The requested class
 * is not checked against it.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    ViewModelFactory() {

    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        k_2.b(modelClass, "modelClass");
        AppComponent appComponent = AppComponent.Companion.getInstance();
        UpdateProfileViewModelProvider viewModelProvider = appComponent.getProfileComponent().getProvider();
        return (T) viewModelProvider.getViewModel();
    }
}
