/*
 * Holds the notifications page's view model, which is built only through its factory from the
 * app's dependency graph.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.mvvm.BaseViewModel

/**
 * The notifications page's own model (each of its lists has a NotiListViewModel).
 */
class NotificationViewModel(private val profileRepository: UserRepository) : BaseViewModel() {

    companion object {
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The requested class is ignored: every call returns the component's
            // NotificationViewModel cast to T, so the factory suits only that class.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return AppComponent.get().notificationBuilder().component.viewModel as T
            }
        }
    }
}
