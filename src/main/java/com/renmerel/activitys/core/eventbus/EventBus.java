/*
 * Declares a typed event bus: observableOf gives a stream of events of one class, and singleOf
 * gives an Observer that accepts events of that class. Every event extends Event, and the Status
 * branch defines four singleton states: Pending, Completed, Failed and Cancelled.
 */
package com.renmerel.activitys.core.eventbus;

import io.reactivex.Observable;
import io.reactivex.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 简单的事件总线
 */
public interface EventBus {
    <T extends Event> Observable<T> observableOf(Class<T> eventClass);

    <T extends Event> Observer<T> singleOf(Class<T> eventClass);

    // Closed hierarchy: only the nested subclasses reach the constructors
    abstract class Event {
        private Event() {}

        public Event(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Construction of a status runs down a fixed chain: the subclass calls super(null), which
         * reaches Status(marker), then the private Status(), then Event(marker), then the private
         * Event().
         */
        public abstract static class Status extends Event {
            private Status() {
                // Passing null selects the marker-taking constructor, and the public marker
                // constructors are the only route by which subclasses reach the private ones.
                super(null);
            }

            public Status(DefaultConstructorMarker marker) {
                this();
            }

            public static final class Pending extends Status {
                /**
                 * Each status type has one shared INSTANCE and a private constructor, so states
                 * can be told apart by identity or by instanceof.
                 */
                public static final Pending INSTANCE = new Pending();

                private Pending() {
                    super(null);
                }
            }

            public static final class Completed extends Status {
                public static final Completed INSTANCE = new Completed();

                private Completed() {
                    super(null);
                }
            }

            public static final class Failed extends Status {
                public static final Failed INSTANCE = new Failed();

                private Failed() {
                    super(null);
                }
            }

            public static final class Cancelled extends Status {
                public static final Cancelled INSTANCE = new Cancelled();

                private Cancelled() {
                    super(null);
                }
            }
        }
    }
}
