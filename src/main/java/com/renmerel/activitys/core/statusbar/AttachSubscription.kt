/*
 * Ties a theme-style subscription to a view's attachment: each attach subscribes to the theme
 * manager's style changes and passes each style and the view to onChanged, and each detach drops
 * that subscription. dispose takes effect only once, even when called repeatedly or from several
 * threads.
 */
package com.renmerel.activitys.core.statusbar

import android.view.View
import com.renmerel.activitys.core.di.AppComponent
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class AttachSubscription<out T : View>(
    private val onChanged: (ThemeStyle, T) -> Unit,
    private val view: View
) : View.OnAttachStateChangeListener, Subscription {

    private val disposed = AtomicBoolean(false)

    private var disposable: Disposable? = null

    override fun dispose() {
        if (disposed.compareAndSet(false, true)) {
            // Unsubscribes before removing the listener, so disposing while attached stops updates
            // at once.
            onViewDetachedFromWindow(view)
            view.removeOnAttachStateChangeListener(this)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // Drops any earlier subscription so a repeated attach never leaves two active.
        disposable?.dispose()
        disposable = AppComponent.get().themeManager().styleChanges
            .subscribe { style -> onChanged(style, v as T) }
    }

    override fun onViewDetachedFromWindow(v: View) {
        disposable?.dispose()
        disposable = null
    }
}
