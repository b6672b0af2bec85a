package com.renmerel.activitys.core.push;

import android.app.Application;

/**
 * Sets up push delivery once, given the application.
 */
public interface PushInitializer extends PushMgr {
    void initialize(Application application);
}
