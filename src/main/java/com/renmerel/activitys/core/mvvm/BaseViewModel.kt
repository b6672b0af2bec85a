/*
 * Base class whose LiveData fields a subclass sets while ViewModelBinder observes them on the
 * page. The two coroutine scopes give subclasses somewhere to launch work on the IO or main
 * dispatcher. SupervisorJob keeps one failed child from cancelling its siblings, and onCleared
 * cancels both scopes so that launched jobs stop with the view model.
 */
package com.renmerel.activitys.core.mvvm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.alibaba.android.arouter.facade.Postcard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * What every screen's view model shares: the messages and states its page shows (bound by
 * [ViewModelBinder]) and a scope for background work that ends when the view model is cleared.
 */
open class BaseViewModel : ViewModel() {

    /** A string resource to show as a toast. */
    val toast = MutableLiveData<Int>()

    /** A message to show as a toast. */
    val stringToast = MutableLiveData<String>()

    /** true: show the general "something went wrong" message. */
    val toastLoli = MutableLiveData<Boolean>()

    /** A failed request, shown as a network error. */
    val toastHttpException = MutableLiveData<Throwable>()

    /** Whether the page shows its loading dialog. */
    val loading = MutableLiveData<Boolean>()

    /** true: the page closes. */
    val finish = MutableLiveData<Boolean>()

    /** A route the page opens, with the request code of the result it waits for (null: none). */
    val navigation = MutableLiveData<Pair<Postcard, Int?>>()

    /** Whether the page shows a loading state that still lets the page be seen. */
    val transparentLoading = MutableLiveData<Boolean>()

    /**
     * Work on the IO dispatcher. The property is open, so a subclass can supply another scope, and
     * onCleared then cancels that one.
     */
    open val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** A scope for work on the main thread that ends when the view model is cleared. */
    open val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        // Any coroutine still running in either scope gets cancelled here; coroutines launched
        // later in a cancelled scope start already cancelled.
        ioScope.cancel()
        mainScope.cancel()
    }
}
