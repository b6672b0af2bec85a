/*
 * Lifecycle helper that IndexActivity uses to run a callback when the user comes back after
 * leaving the screen, such as returning from system settings.
 */
package com.renmerel.activitys.core.ui.index;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexActivityKt {
   /**
    * Runs the block once, on the first resume that follows a pause, then stops observing.
    */
   public static final void observeResumeOnce(final Lifecycle lifecycle, final Function0<Unit> block) {
      lifecycle.addObserver(new LifecycleObserver() {
         // Starts false, so the catch-up ON_RESUME that addObserver gives an observer added while
         // resumed is ignored; only a real pause arms the block.
         private boolean paused;

         @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
         public final void onPause() {
            this.paused = true;
         }

         @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
         public final void onResume() {
            if (this.paused) {
               block.invoke();
               lifecycle.removeObserver(this);
            }

         }
      });
   }
}
