/*
 * A stateless singleton listener shared by subscribe buttons. Its click handler logs a main-page
 * analytics event and does nothing else.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.view.View;

import com.renmerel.activitys.core.analytics.AnalyticsHelper;

final class SubscribeClickListener implements View.OnClickListener {
    public static final SubscribeClickListener INSTANCE = new SubscribeClickListener();

    SubscribeClickListener() {
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.logEvent("MainPage_List", "ClickSubscribeButton");
    }
}
