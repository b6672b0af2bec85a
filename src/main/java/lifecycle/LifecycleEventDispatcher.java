/*
 * Exposes one LifecycleRegistry as this object's Lifecycle, so observers see exactly the states a
 * subclass moves it to.
 */
package lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

/**
 * A lifecycle owner whose events are sent by its subclass through {@link #getRegistry()}
 * (LazyLifecycleOwner passes on another owner's events).
 */
public class LifecycleEventDispatcher implements LifecycleOwner {
    /**
     * Made with this as its owner during field initialisation, so it exists before any subclass
     * constructor runs.
     */
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    protected final LifecycleRegistry getRegistry() {
        return registry;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
