/*
 * Gives access to the change-phone and verify-phone view models; ViewModelsProvider supplies such
 * an instance.
 */
package com.renmerel.activitys.core.ui.profile.phone;

public interface PhoneViewModels {

    ChangePhoneViewModel getChangePhoneViewModel();

    PhoneVerifyViewModel getPhoneVerifyViewModel();

    interface ViewModelsProvider {
        PhoneViewModels getViewModels();
    }

}
