/*
 * Extends app.activity.BaseActivity with four set-up hooks run from onCreate, plus small toolbar
 * and status-bar helpers. The hooks run only after super.onCreate has finished. Their base bodies
 * are empty, so an override need not call super.
 */
package com.renmerel.activitys.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Base of the older screens: after the common set-up it calls, in this order, setUpContent,
 * setupViews, initData and initViews (the screens' views read what initData loaded); a screen
 * overrides those it needs.
 */
public abstract class BaseActivity extends app.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        setupViews();
        initData();
        initViews();
    }

    /** Sets the content view. */
    protected void setUpContent() {
    }

    /** Sets the content view and finds the views. */
    protected void setupViews() {
    }

    /** Finds the views. */
    protected void initViews() {
    }

    /** Loads what the screen shows. */
    protected void initData() {
    }

    /** Makes the toolbar with this id the action bar, if the layout has it. */
    protected void setupToolbar(int toolbarId) {
        View toolbar = findViewById(toolbarId);
        // A missing id, or a view of another type, leaves the action bar unchanged.
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
    }

    /** Colours the status bar with the colour resource colorRes. */
    protected void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists from API 21 onwards; below that, the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Same as setStatusBarColor; colorRes is a resource id, not a colour value.
     */
    protected void setStatusBarColorRes(int colorRes) {
        setStatusBarColor(colorRes);
    }

    /** The screen's theme colour: the status bar takes it. */
    protected void setThemeColor(int colorRes) {
        setStatusBarColor(colorRes);
    }
}
