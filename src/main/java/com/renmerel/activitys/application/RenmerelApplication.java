package com.renmerel.activitys.application;

import android.app.Application;

import app.util.ActivityTracker;

import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: keeps the one instance, the tracker of live activities and the analytics
 * tracker.
 */
public class RenmerelApplication extends Application {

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
