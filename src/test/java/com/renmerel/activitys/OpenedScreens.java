/*
 * A JUnit rule around each test: it snapshots EventBus's default subscribers and records every
 * activity created while the test runs. Afterwards, even when the test fails, it drives each
 * still-open activity through pause, stop and destroy, runs the main looper's pending work, and
 * unregisters subscribers that appeared during the test. Closing comes first so the sweep only
 * meets subscribers still registered once the screens are gone.
 */
package com.renmerel.activitys;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * As a @Rule, the screens that a test opened and left open are paused, stopped and destroyed after it, as the system would, and
 * what its Application registered for its life goes with it. The next test then starts alone: no screen, fragment, view model or
 * subscriber of this one stays on EventBus's default instance (kept for the whole run) to take the events that the next one posts.
 */
public final class OpenedScreens implements TestRule {

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Taken before the test so subscribers registered earlier in the run are left
                // alone.
                Set<Object> registered = subscribers();
                List<Activity> opened = new ArrayList<>();
                Application app = RuntimeEnvironment.getApplication();
                Application.ActivityLifecycleCallbacks created = new Application.ActivityLifecycleCallbacks() {
                    @Override public void onActivityCreated(Activity activity, Bundle state) { opened.add(activity); }
                    @Override public void onActivityStarted(Activity activity) { }
                    @Override public void onActivityResumed(Activity activity) { }
                    @Override public void onActivityPaused(Activity activity) { }
                    @Override public void onActivityStopped(Activity activity) { }
                    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                    @Override public void onActivityDestroyed(Activity activity) { }
                };
                app.registerActivityLifecycleCallbacks(created);
                try {
                    base.evaluate();
                } finally {
                    // Removed before closing, so an activity created during close is not added to
                    // opened while it is being iterated.
                    app.unregisterActivityLifecycleCallbacks(created);
                    for (Activity activity : opened) {
                        close(activity);
                    }
                    // Runs work posted during destroy before subscribers are compared.
                    shadowOf(Looper.getMainLooper()).idle();
                    for (Object left : subscribers()) {
                        if (!registered.contains(left)) {
                            EventBus.getDefault().unregister(left);  // kept by this test's Application, e.g. PushSubscriber
                        }
                    }
                }
            }
        };
    }

    /** Who is registered on EventBus's default instance (its subscriber map, which it keeps to itself). */
    @SuppressWarnings("unchecked")
    private static Set<Object> subscribers() throws ReflectiveOperationException {
        EventBus bus = EventBus.getDefault();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // Copied while holding the bus's monitor, so the result is a fixed snapshot and not a live
        // view of EventBus's map.
        synchronized (bus) {
            return new HashSet<>(((Map<Object, ?>) field.get(bus)).keySet());
        }
    }

    private static void close(Activity activity) {
        // An activity the test destroyed itself, as through ActivityController.destroy, is
        // skipped.
        if (activity.isDestroyed()) {
            return;
        }
        ActivityReflector lifecycle = reflector(ActivityReflector.class, activity);  // as ActivityController steps it
        if (activity instanceof LifecycleOwner) {
            // State is read once, so RESUMED gets pause, stop and destroy while CREATED gets only
            // destroy; an activity that is no LifecycleOwner goes straight to destroy.
            Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                lifecycle.performPause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                lifecycle.performStop(true, "stop()");
            }
        }
        lifecycle.performDestroy();
    }
}
