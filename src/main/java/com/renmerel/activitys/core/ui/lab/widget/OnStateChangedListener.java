/*
 * Single-method callback told a boolean running state on change.
 */
package com.renmerel.activitys.core.ui.lab.widget;

public interface OnStateChangedListener {

    void onStateChanged(boolean running);
}
