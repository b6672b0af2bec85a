/*
 * Runs coroutines tied to a LifecycleOwner. Each launcher starts a coroutine under its own Job. If
 * the lifecycle is already destroyed, it cancels that Job at once. Otherwise it adds an observer
 * that cancels the Job on ON_DESTROY and then removes itself. launchWithUI waits a delay on the
 * main dispatcher before running the block, while launchWithIO runs it at once on the IO
 * dispatcher.
 */
package com.renmerel.activitys.core.ext

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lifecycle 下执行协程
 */
fun LifecycleOwner.launchWithUI(
    timeMillis: Long,
    block: suspend CoroutineScope.() -> Unit
) {
    // The scope is not kept, so this Job is the only handle that can cancel the coroutine later.
    val job = Job()
    CoroutineScope(Dispatchers.Main + job).launch {
        // With timeMillis 500, the block runs no sooner than half a second after the call, and
        // only if the Job was not cancelled meanwhile.
        delay(timeMillis)
        block()
    }
    lifecycle.let {
        when {
            // A destroyed lifecycle sends no more events, so an added observer would never fire,
            // and the Job must be cancelled here.
            it.currentState == Lifecycle.State.DESTROYED -> {
                job.cancel()
            }

            else -> {
                it.addObserver(object : LifecycleObserver {
                    @Suppress("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        job.cancel()
                        // Removing the observer after cancelling stops the lifecycle from holding
                        // it, and with it the Job, any longer.
                        it.removeObserver(this)
                    }
                })
            }
        }
    }
}

fun LifecycleOwner.launchWithIO(
    block: suspend CoroutineScope.() -> Unit
) {
    val job = Job()
    // There is no delay here, so the block may start before the lifecycle check below.
    CoroutineScope(Dispatchers.IO + job).launch {
        block()
    }
    val lifecycle = lifecycle
    lifecycle.let {
        when {
            it.currentState == Lifecycle.State.DESTROYED -> {
                job.cancel()
            }

            else -> {
                it.addObserver(object : LifecycleObserver {
                    @Suppress("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        job.cancel()
                        it.removeObserver(this)
                    }
                })
            }
        }
    }
}

/**
 * A pager page that builds its content when it is first shown: it counts as not seen by the user
 * until the pager shows it.
 */
fun android.support.v4.app.Fragment.lazyInit() {
    userVisibleHint = false
}
