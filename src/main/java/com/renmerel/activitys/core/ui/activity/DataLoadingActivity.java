/*
 * Forwards to the post screen and closes at once, so it never shows a screen of its own.
 */
package com.renmerel.activitys.core.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opened by a push notification of an article or feature: hands the post's SSO id (extra
 * "BUNDLE_KEY_ENTITY") to the post screen and closes.
 */
public class DataLoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is still passed on as the post id.
        long ssoId = getIntent().getLongExtra("BUNDLE_KEY_ENTITY", 0L);
        ARouter.getInstance().build("/app/post")
                .withLong("POST_SSO_ID", ssoId)
                .navigation(this);
        finish();
    }
}
