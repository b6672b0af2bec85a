/*
 * Lazy initializer for IndexActivity's startup observable: the app event bus stream of
 * EventBus.Event.Status values, whose subscriber drives push setup, the notification prompt and
 * the privacy policy service.
 */
package com.renmerel.activitys.core.ui.index;

import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.di.AppComponent;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartupObservableProvider extends Lambda<Observable<EventBus.Event.Status>>
        implements Function0<Observable<EventBus.Event.Status>> {
   public static final StartupObservableProvider INSTANCE = new StartupObservableProvider();

   StartupObservableProvider() {
      // Arity 0, matching Function0.
      super(0);
   }

   @Override
   public final Observable<EventBus.Event.Status> invoke() {
      return AppComponent.get().eventBus().observableOf(EventBus.Event.Status.class);
   }
}
