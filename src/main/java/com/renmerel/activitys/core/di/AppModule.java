/*
 * Supplies the graph's Context by reading ApplicationHolder, which gives null until setApplication
 * has run.
 */
package com.renmerel.activitys.core.di;

import android.content.Context;

/**
 * The object graph's application context: the Application the holder keeps.
 */
public final class AppModule {

    public Context provideContext() {
        return ApplicationHolder.INSTANCE.get();
    }
}
