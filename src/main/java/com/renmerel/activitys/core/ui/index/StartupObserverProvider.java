/*
 * Lazy initializer for IndexActivity's startup observer, obtained from the app event bus through
 * singleOf. The activity pushes Pending into it after its startup delay and Failed after the
 * notification prompt.
 */
package com.renmerel.activitys.core.ui.index;

import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.di.AppComponent;

import io.reactivex.Observer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartupObserverProvider extends Lambda<Observer<EventBus.Event.Status>>
        implements Function0<Observer<EventBus.Event.Status>> {
   public static final StartupObserverProvider INSTANCE = new StartupObserverProvider();

   StartupObserverProvider() {
      super(0);
   }

   @Override
   public final Observer<EventBus.Event.Status> invoke() {
      return AppComponent.get().eventBus().singleOf(EventBus.Event.Status.class);
   }
}
