/*
 * Adds two more lifecycle bindings with the same ON_DESTROY scope as ObservableExt, plus one
 * shared OkHttpClient; the JvmName makes Java callers reach them as RxExt methods.
 */
@file:JvmName("RxExt")

package com.renmerel.activitys.core.ext

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.OkHttpClient

/** As bindToLifecycle: the subscription ends when the activity is destroyed. */
fun <T> Observable<T>.bindToActivity(owner: LifecycleOwner): ObservableSubscribeProxy<T> = bindToLifecycle(owner)

/** Work whose result a page waits for: dropped when the page is destroyed. */
fun Completable.uiSubscribe(owner: LifecycleOwner): CompletableSubscribeProxy =
    `as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))

/**
 * Built on first use; Kotlin's default lazy is synchronized, so concurrent first calls still
 * create exactly one client, and every later call returns that same one.
 */
private val sharedClient: OkHttpClient by lazy { OkHttpClient() }

/** One HTTP client shared by the pages' own requests. */
fun httpClient(): OkHttpClient = sharedClient
