/*
 * Binds Rx streams to a LifecycleOwner through AutoDispose: each function returns a proxy whose
 * subscription is disposed when the owner reaches ON_DESTROY, whichever state it was subscribed
 * in. The proxy only offers subscribe, so operators must come before the call. With no JvmName,
 * Java sees these as ObservableExtKt methods.
 */
package com.renmerel.activitys.core.ext

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

// Subscriptions that end when their owner is destroyed; whatever is still pending then is dropped
// quietly.

fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner): ObservableSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))

/**
 * An alias of bindToLifecycle, with the same scope and proxy type.
 */
fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner): ObservableSubscribeProxy<T> = bindToLifecycle(owner)

/**
 * Builds its own proxy because a Single needs SingleSubscribeProxy; autoDisposeSingle below is
 * only an alias of it.
 */
fun <T> Single<T>.bindLifecycle(owner: LifecycleOwner): SingleSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))

fun <T> Single<T>.autoDisposeSingle(owner: LifecycleOwner): SingleSubscribeProxy<T> = bindLifecycle(owner)

/**
 * Uses the type argument Any because a Completable has no element type; the scope is the same
 * ON_DESTROY event.
 */
fun Completable.autoDispose(owner: LifecycleOwner): CompletableSubscribeProxy =
    `as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
