package com.renmerel.activitys.application;

import app.util.ActivityTracker;

import com.google.android.gms.analytics.Tracker;
import com.renmerel.application.MainApplication;

/**
 * The app's Application: keeps the one instance, the tracker of live activities and the analytics
 * tracker. It extends the oldest screens' Application, whose casts of getApplication() it answers.
 */
public class RenmerelApplication extends MainApplication {

    private static RenmerelApplication instance;

    private final ActivityTracker activityHelper = new ActivityTracker();
    private Tracker tracker;

    public static RenmerelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(activityHelper);
    }

    public ActivityTracker getActivityHelper() {
        return activityHelper;
    }

    /** The analytics tracker, made on first use. */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
