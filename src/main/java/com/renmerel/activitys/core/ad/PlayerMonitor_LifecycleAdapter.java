/*
 * Routes lifecycle events to PlayerMonitor's annotated handlers: ON_RESUME, ON_PAUSE and
 * ON_DESTROY each call the matching method, and other events are ignored.
 */
package com.renmerel.activitys.core.ad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PlayerMonitor_LifecycleAdapter implements GeneratedAdapter {
    final PlayerMonitor monitor;

    PlayerMonitor_LifecycleAdapter(PlayerMonitor playerMonitor) {
        this.monitor = playerMonitor;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // No handler is bound to ON_ANY, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is present, it must approve each call by method name before the
            // handler runs.
            if (!hasLogger || methodCallsLogger.approveCall("onResume", 2)) {
                this.monitor.onResume(lifecycleOwner);
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || methodCallsLogger.approveCall("onPause", 2)) {
                this.monitor.onPause(lifecycleOwner);
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || methodCallsLogger.approveCall("onDestroy", 2))) {
            this.monitor.onDestroy(lifecycleOwner);
        }
    }
}
