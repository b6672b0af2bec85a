/*
 * One-method contract: an implementation receives the Application and does its push setup in
 * initialize.
 */
package com.renmerel.activitys.core.push;

import android.app.Application;

/**
 * The push manager the home screen starts once its start-up check is pending: sets up push delivery
 * for the application. The app component's push initializer is the one it gets.
 */
public interface PushMgr {
    void initialize(Application application);
}
