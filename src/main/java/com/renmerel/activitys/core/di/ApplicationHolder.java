/*
 * A process-wide singleton slot for the Application: setApplication writes it, and getApplication
 * and get read it, returning null until it is set.
 */
package com.renmerel.activitys.core.di;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application, set once by the Application's onCreate (or by a test) before any caller
 * asks for it.
 */
public final class ApplicationHolder {

    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private Application application;

    private ApplicationHolder() {
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The application as a Context.
     */
    public Context get() {
        // The same object as getApplication, widened to Context for AppModule.
        return application;
    }
}
