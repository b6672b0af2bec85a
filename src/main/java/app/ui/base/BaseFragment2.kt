/*
 * Runs Rx Single, Completable and Maybe work on the io scheduler, delivers results on the Android
 * main thread, and keeps each resulting Disposable in one CompositeDisposable. The container is
 * created in onCreate, cleared in onDestroyView and disposed in onDestroy, so subscriptions are
 * tied to the fragment's lifetime. Swipe-back and back presses go to the hosting activity when it
 * is the imported BaseActivity.
 */
package app.ui.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import app.activity.BaseActivity as SimpleActivity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

abstract class BaseFragment2 : Fragment() {

    private var disposables: CompositeDisposable? = null

    /**
     * Does nothing when the fragment is detached or hosted by another activity type, since a null
     * activity fails the type check.
     */
    fun enableSwipeBack(enabled: Boolean) {
        val activity = activity
        if (activity is SimpleActivity) {
            activity.enableSwipeBack(enabled)
        }
    }

    /**
     * Throws NullPointerException through the non-null assertion when called while no context is
     * attached.
     */
    protected fun getColor(colorRes: Int): Int = ContextCompat.getColor(context!!, colorRes)

    /**
     * Reports true when detached, so callers treat a missing activity like a destroyed one.
     */
    protected val isDestroyed: Boolean
        get() = if (activity != null) activity!!.isDestroyed else true

    open fun onBackPressed() {
        if (isAdded) {
            if (activity is SimpleActivity)
                (activity as SimpleActivity).goForward()
            else
                activity?.finish()
        }
    }

    /**
     * Disposes any earlier container before replacing it, so a repeated onCreate cancels old
     * subscriptions instead of losing track of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables?.dispose()
        disposables = CompositeDisposable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view's subscriptions; the container stays usable when the view is recreated.
        disposables?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposal is final: RxJava disposes anything added to a disposed CompositeDisposable
        // straight away.
        disposables?.dispose()
    }

    fun submit(d: Disposable) {
        // Before onCreate the container is null, so d is neither tracked nor disposed later.
        disposables?.add(d)
    }

    fun <T> subscribe(single: Single<T>, onSuccess: Consumer<T>) =
        subscribe(single, onSuccess, null)

    /**
     * A null callback becomes a no-op consumer; an error with no onError is therefore dropped
     * rather than reaching RxJava's global error handler.
     */
    fun <T> subscribe(single: Single<T>, onSuccess: Consumer<T>?, onError: Consumer<Throwable>?) =
        submit(single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess ?: Functions.emptyConsumer(),
                onError ?: Functions.emptyConsumer()))

    protected fun subscribe(completable: Completable, onComplete: Action) =
        subscribe(completable, onComplete, Functions.emptyConsumer())

    protected fun subscribe(completable: Completable, onComplete: Action, onError: Consumer<Throwable>) =
        submit(completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onComplete, onError))

    fun <T> subscribe(maybe: Maybe<T>, onSuccess: Consumer<T>) =
        subscribe(maybe, onSuccess, null)

    /**
     * A Maybe that completes empty calls neither callback, since no completion action is passed.
     */
    fun <T> subscribe(maybe: Maybe<T>, onSuccess: Consumer<T>?, onError: Consumer<Throwable>?) =
        submit(maybe.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess ?: Functions.emptyConsumer(),
                onError ?: Functions.emptyConsumer()))
}
