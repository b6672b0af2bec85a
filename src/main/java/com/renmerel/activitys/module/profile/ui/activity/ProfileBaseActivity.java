/*
 * Adds the profile screens' hooks on top of BaseInputActivity. initView runs inside initViews, and
 * therefore before initData. useEventBus supplies the answer to the base class's registerEventBus.
 * The varargs helpers forward to the base class's listener and visibility methods.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.view.View;

/**
 * Base of the profile module's screens: initView() sets the views up before initData(), and a
 * screen that turns useEventBus() on gets its subscribers registered while it lives.
 */
public abstract class ProfileBaseActivity extends BaseInputActivity {

    protected void initView() {
    }

    @Override
    protected void initViews() {
        // Calling super first keeps any setup in BaseInputActivity's initViews ahead of the
        // screen's own.
        super.initViews();
        initView();
    }

    protected boolean useEventBus() {
        // Off by default, so a screen registers only by overriding this.
        return false;
    }

    @Override
    protected boolean registerEventBus() {
        return useEventBus();
    }

    protected void setClickListeners(View.OnClickListener listener, int... viewIds) {
        setOnClickListener(listener, viewIds);
    }

    protected void showViews(int... viewIds) {
        visible(viewIds);
    }

    protected void hideViews(int... viewIds) {
        gone(viewIds);
    }
}
