/*
 * Lets ViewModelFactory obtain the view model: a component yields a provider, which yields it.
 */
package com.renmerel.activitys.core.ui.profile.update;

public interface UpdateProfileViewModelProvider {

    UpdateProfileViewModel getViewModel();

    interface ProfileComponent {

        UpdateProfileViewModelProvider getProvider();
    }
}
