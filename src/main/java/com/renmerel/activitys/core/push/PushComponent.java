package com.renmerel.activitys.core.push;

import com.renmerel.activitys.di.PushInjector;

/**
 * Dagger-style component exposing a PushInjector, with a nested builder interface.
 */
public interface PushComponent {
    interface Builder {
        PushComponent build();
    }

    PushInjector getComponent();
}
