/*
 * On any change, sets enableSubmit true only when both the model's phone and code are non-empty;
 * the passed value is ignored.
 */
package com.renmerel.activitys.core.ui.profile.phone

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer

internal class PhoneCodeObserver(
    private val enableSubmit: MediatorLiveData<Boolean>,
    private val model: PhoneVerifyViewModel
) : Observer<String> {
    override fun onChanged(t: String?) {
        enableSubmit.value = model.phone.value.isNullOrEmpty().not() && model.code.value.isNullOrEmpty().not()
    }
}
