/*
 * Event bus keyed by event class. The first request for a class lazily creates a PublishSubject.
 * singleOf and observableOf return that same subject, as an Observer for posting and an Observable
 * for subscribing. Subscribers receive only events emitted after they subscribe.
 */
package com.renmerel.activitys.core.eventbus

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.HashMap

class RxEventBus : EventBus {
    /**
     * Holds one subject per event class. Entries are never removed.
     */
    private val subjects = HashMap<Class<out EventBus.Event>, Subject<out EventBus.Event>>()

    override fun <T : EventBus.Event> singleOf(event: Class<T>): Observer<T> {
        var subject = subjects[event]
        if (subject == null) {
            subject = PublishSubject.create<T>()
            subjects[event] = subject
        }
        // The cast holds because the subject was created under this same class key.
        @Suppress("UNCHECKED_CAST")
        return subject as Observer<T>
    }

    override fun <T : EventBus.Event> observableOf(event: Class<T>): Observable<T> {
        var subject = subjects[event]
        if (subject == null) {
            subject = PublishSubject.create<T>()
            subjects[event] = subject
        }
        @Suppress("UNCHECKED_CAST")
        return subject as Observable<T>
    }
}
