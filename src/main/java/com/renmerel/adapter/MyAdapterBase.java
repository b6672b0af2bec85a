/*
 * Gives list adapters the activity's application cast to MainApplication, which is the source of
 * shared colours and tip images. That application must actually be a MainApplication.
 */
package com.renmerel.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.renmerel.application.MainApplication;

public abstract class MyAdapterBase extends BaseAdapter {

    private Activity activity;

    public MyAdapterBase(Activity activity) {
        this.activity = activity;
    }

    public  MainApplication getMyApplication() {
        return (MainApplication) (activity.getApplication());
    }
}
