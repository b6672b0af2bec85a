/*
 * Keeps one event bus per LifecycleOwner, with one subject per Action class that is created the
 * first time that class is posted or observed. getInstance caches a factory per owner. The
 * factory's lifecycle observer completes every subject on ON_DESTROY and drops the factory from
 * the cache, so a later call for that owner builds a new one. Subscriptions made through observe
 * are disposed by the owner's lifecycle. Because the subjects are PublishSubjects, an event posted
 * before anyone subscribes is not replayed.
 */
package com.renmerel.activitys.core.arch

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ActionBusFactory private constructor(private val owner: LifecycleOwner) {

    private val subjects = HashMap<Class<*>, Subject<*>>()

    // Completes every subject and forgets this factory once the owner is destroyed
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            for (entry in subjects.entries) {
                entry.value.onComplete()
            }
            factories.remove(owner)
        }
    }

    init {
        owner.lifecycle.addObserver(observer)
    }

    private fun <T: Action> createSubject(clz: Class<T>): Subject<T> {
        // Serialized so that onNext calls made from different threads reach subscribers one at a
        // time.
        val subject = PublishSubject.create<T>().toSerialized()
        subjects[clz] = subject
        return subject
    }

    fun <T: Action> observe(clz: Class<T>): ObservableSubscribeProxy<T> {
        // The scope provider disposes the subscription at the lifecycle event matching the one it
        // started in; for example, a subscription made in onStart is disposed on onStop.
        return getSafeManagedObservable(clz).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
    }

    fun <T: Action> post(clz: Class<T>, event: T) {
        getObserver(clz).onNext(event)
    }

    fun <T: Action> getObserver(clz: Class<T>): Observer<T> {
        // Shares its lookup with getSafeManagedObservable, so post and observe for one class reach
        // the same subject. The unchecked cast holds because createSubject keys each subject by
        // its element class.
        return if (subjects[clz] != null) subjects[clz] as Observer<T> else createSubject(clz)
    }

    fun <T: Action> getSafeManagedObservable(clz: Class<T>): Observable<T> {
        return if (subjects[clz] != null) subjects[clz] as Observable<T> else createSubject(clz)
    }

    companion object {
        private val factories = HashMap<LifecycleOwner, ActionBusFactory>()

        /**
         * Not synchronized, so calls are expected on one thread; the cached factory is returned
         * until ON_DESTROY removes it.
         */
        fun getInstance(owner: LifecycleOwner): ActionBusFactory {
            var factory = factories[owner]
            if (factory == null) {
                factory = ActionBusFactory(owner)
                factories[owner] = factory
            }
            return factory
        }
    }
}
