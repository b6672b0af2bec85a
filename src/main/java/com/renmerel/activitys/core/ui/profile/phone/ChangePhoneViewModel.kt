/*
 * Drives a phone-change verification screen. It requests a code, counts down after a successful
 * send, and submits the entered code, moving to the phone_verify route on success. Results reach
 * the view through LiveData posted from the IO scope.
 */
package com.renmerel.activitys.core.ui.profile.phone

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.repository.verificationcode.VerificationCodeRepository
import com.renmerel.activitys.core.util.StringHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ChangePhoneViewModel(
    private val profileRepository: UserRepository,
    private val verificationCodeRepository: VerificationCodeRepository
) : BaseViewModel() {

    val code = MutableLiveData<String>()
    val enableSubmit: MediatorLiveData<Boolean>
    val receiveCodeDelay = MutableLiveData<Int>()

    fun onSubmitClick() {
        val code = this.code.value
        // enableSubmit only checks for empty, so a code of spaces is stopped here with a toast
        // instead of a request.
        if (code.isNullOrBlank()) {
            toast.value = StringRes.phone_verify_unavailable_code
            return
        }
        ioScope.launch {
            try {
                // HttpException is caught before Exception, so a server rejection shows the
                // incorrect-code message and any other failure goes to toastLoli.
                verificationCodeRepository.submitVerificationCode("", "", code)
                navigation.postValue(ARouter.getInstance().build("/app/phone_verify") to null)
                finish.postValue(true)
            } catch (e: HttpException) {
                toast.postValue(StringRes.phone_incorrect_verification_code)
            } catch (e: Exception) {
                toastLoli.postValue(true)
            }
        }
    }

    fun onReceiveCodeClick() {
        ioScope.launch {
            try {
                verificationCodeRepository.sendVerificationCode("", "")
                toast.postValue(StringRes.phone_verify_code_sended)
                // Posts 59 down to 0 one second apart, starting only after the send succeeded.
                for (i in 59 downTo 0) {
                    receiveCodeDelay.postValue(i)
                    delay(1000)
                }
            } catch (e: HttpException) {
                // Status 429 gets its own message; other HTTP errors are passed on whole.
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

    /**
     * Returns null when there is no profile or phone number.
     */
    fun getPhone(): String? {
        return StringHelper.process(
            profileRepository.profile?.phoneNumber ?: return null
        )
    }

    init {
        // 触发检查
        enableSubmit = MediatorLiveData<Boolean>().apply { this.value = false }
        // Recomputed on every change of code, e.g. "" gives false and "1" gives true.
        enableSubmit.addSource(code) {
            enableSubmit.value =
                !(code.value.isNullOrEmpty())
        }
        receiveCodeDelay.value = 0
    }

    companion object {
        fun factory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val injector = AppComponent.get().phoneViewModelsBuilder()
                return injector.viewModels.changePhoneViewModel as T
            }
        }
    }
}
