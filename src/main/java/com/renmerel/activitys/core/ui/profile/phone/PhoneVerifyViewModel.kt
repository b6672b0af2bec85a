/*
 * Backs a phone verification screen. Input arrives in the phone, phoneCode and code LiveData, and
 * enableSubmit follows phone and code. Two click handlers check that input and then call
 * repositories on ioScope. Results reach the UI only through LiveData (toast, toastHttpException,
 * toastLoli, finish and receiveCodeDelay), posted from the background coroutine. Instances are
 * built by the nested factory from the app's dependency graph.
 */
package com.renmerel.activitys.core.ui.profile.phone

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.countries.CountryCodeRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.repository.verificationcode.VerificationCodeRepository

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.HttpException

class PhoneVerifyViewModel(
    private val miscRepository: CountryCodeRepository,
    private val profileRepository: UserRepository,
    private val verificationCodeRepository: VerificationCodeRepository
) : BaseViewModel() {
    val enableCodeSelector: MutableLiveData<Boolean> = EnableCodeSelectorLiveData()

    /**
     * Reloads the country code list from miscRepository each time it gains an active observer.
     */
    val phoneCodes: MutableLiveData<List<Pair<String, String>>> = object : MutableLiveData<List<Pair<String, String>>>() {
        override fun onActive() {
            value = miscRepository.getCountryCodes()
        }
    }

    /**
     * Defaults to 86, and both click handlers also fall back to 86 when it is null.
     */
    val phoneCode: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = "86"
    }
    val phone: MutableLiveData<String> = MutableLiveData<String>()
    val code: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Starts false, then is recomputed by one shared observer whenever phone or code changes, but
     * only while the mediator itself is observed.
     */
    val enableSubmit: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        PhoneCodeObserver(this, this@PhoneVerifyViewModel)
            .run {
                addSource(phone, this)
                addSource(code, this)
            }
        value = false
    }

    /**
     * Seconds left in the resend countdown; starts at 0.
     */
    val receiveCodeDelay: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        value = 0
    }

    fun onReceiveCodeClick() {
        val phone = phone.value
        val phoneCode = phoneCode.value ?: "86"
        if (phone.isNullOrEmpty()) {
            // Checks use setValue, so this handler must run on the main thread; the coroutine's
            // results use postValue.
            toast.value = StringRes.phone_verify_need_phone
            return
        }

        ioScope.launch {
            try {
                verificationCodeRepository.sendVerificationCode(phone, phoneCode)
                toast.postValue(StringRes.phone_verify_code_sended)
                // Count down the resend delay once per second
                for (i in 0 until 60) {
                    // Posts 59 first and 0 last, so the value reads 0 again when the countdown
                    // ends.
                    receiveCodeDelay.postValue(59 - i)
                    delay(1000)
                }
            } catch (e: HttpException) {
                // HTTP 429 gets its own too-many-requests message; other HTTP errors are passed on
                // whole.
                if (e.code() == 429) {
                    toast.postValue(StringRes.phone_verify_code_too_many)
                } else {
                    toastHttpException.postValue(e)
                }
            } catch (e: Exception) {
                toastLoli.postValue(true)
            }
        }
    }

    fun onSubmitClick() {
        val phone = phone.value
        val phoneCode = phoneCode.value ?: "86"
        val code = code.value
        if (phone.isNullOrBlank()) {
            toast.value = StringRes.phone_verify_need_phone
            return
        }
        if (code.isNullOrBlank()) {
            toast.value = StringRes.phone_verify_unavailable_code
            return
        }

        ioScope.launch {
            try {
                verificationCodeRepository.submitVerificationCode(phone, phoneCode, code)
                // The profile is synced again after a successful submit so later reads pick up the
                // new phone.
                profileRepository.syncProfile()
                toast.postValue(StringRes.phone_verify_success)
                // finish is posted only after both the submit and the profile sync succeed.
                finish.postValue(true)
            } catch (e: HttpException) {
                // Every HttpException here shows the incorrect-code message, whether the submit or
                // syncProfile threw it.
                toast.postValue(StringRes.phone_incorrect_verification_code)
            } catch (e: Exception) {
                toastLoli.postValue(true)
            }
        }
    }

    companion object {
        fun getFactory(): ViewModelProvider.Factory {
            return ViewModelFactory()
        }

        class ViewModelFactory : ViewModelProvider.Factory {
            /**
             * Ignores modelClass and returns the component's PhoneVerifyViewModel, so the
             * unchecked cast holds only when that class is requested.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AppComponent.get().phoneViewModelsBuilder()
                    .viewModels
                    .phoneVerifyViewModel as T
            }
        }
    }
}
