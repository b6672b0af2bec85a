/*
 * Publishes SimUtils.isChinaSim for the application context each time this LiveData becomes
 * active, recomputing it on every reactivation.
 */
package com.renmerel.activitys.core.ui.profile.phone

import android.arch.lifecycle.MutableLiveData
import com.renmerel.activitys.core.di.ApplicationHolder
import com.renmerel.activitys.core.util.SimUtils

internal class EnableCodeSelectorLiveData : MutableLiveData<Boolean>() {
    override fun onActive() {
        value = SimUtils.isChinaSim(ApplicationHolder.INSTANCE.get())
    }
}
