/*
 * Observes each LiveData of the model with the page as lifecycle owner, so updates arrive only
 * while the page is at least started, and the observers are removed when it is destroyed. The
 * toast sources become short toasts. loading shows or dismisses a dialog stored on the page,
 * finish closes the page, and navigation opens a route from the page's activity.
 */
package com.renmerel.activitys.core.mvvm

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.widget.Toast
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ui.dialog.LoadingDialog

/**
 * Shows a [BaseViewModel]'s messages and states on its page, for as long as the page lives.
 */
object ViewModelBinder {

    @JvmStatic
    fun <P> bind(model: BaseViewModel, page: P) where P : PageView, P : LifecycleOwner {
        // A value set before bind is still shown once the page becomes active, because LiveData
        // delivers its latest value to a new observer.
        model.toast.observe(page, Observer { res ->
            if (res != null) toast(page, page.receiveActivity().getString(res))
        })
        model.stringToast.observe(page, Observer { text ->
            if (text != null) toast(page, text)
        })
        model.toastLoli.observe(page, Observer { show ->
            if (show == true) toast(page, page.receiveActivity().getString(R.string.comm_loli))
        })
        model.toastHttpException.observe(page, Observer { e ->
            if (e != null) toast(page, page.receiveActivity().getString(R.string.comm_network_error))
        })
        model.loading.observe(page, Observer { loading ->
            if (loading == true) {
                // Skipped while a dialog is already showing, so repeated true values don't stack
                // dialogs.
                if (page.loading?.isShowing != true) {
                    page.loading = LoadingDialog.showLoading(page.receiveActivity())
                }
            } else {
                // Any value other than true, null included, dismisses the dialog and forgets it.
                page.loading?.dismiss()
                page.loading = null
            }
        })
        model.finish.observe(page, Observer { finish ->
            if (finish == true) page.finishPage()
        })
        model.navigation.observe(page, Observer { route ->
            val requestCode = route?.second
            // A null request code means a plain navigation; otherwise the route starts for a
            // result with that code. A null route does nothing.
            if (requestCode == null) route?.first?.navigation(page.receiveActivity())
            else route.first.navigation(page.receiveActivity(), requestCode)
        })
    }

    private fun toast(page: PageView, text: String) {
        Toast.makeText(page.receiveActivity(), text, Toast.LENGTH_SHORT).show()
    }
}

/** Binds this view model to [page], as [ViewModelBinder.bind] does. */
fun <P> BaseViewModel.applyTo(page: P) where P : PageView, P : LifecycleOwner = ViewModelBinder.bind(this, page)
