/*
 * Short-lived activity that sets up the window, hands the intent's "content" extra to
 * PushMessageHandlerActivity under the ACTION_HMS_NOTIFICATION_CLICK action, and then finishes
 * itself.
 */
package com.renmerel.activitys.core.push;

import android.os.Bundle;
import android.view.View;

import android.support.v7.app.AppCompatActivity;

import com.renmerel.activitys.core.ext.ActivityExtKt;
import com.renmerel.activitys.core.ext.StatusBarExt;

import java.util.LinkedHashMap;
import java.util.Map;

import app.log.Logger;

public final class HMSMessageHandlerActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarExt.setupWindow(this);
        Logger.debug("HMSMessageHandlerActivity", "onCreate");
        String stringExtra = getIntent().getStringExtra("content");
        PushMessageHandlerActivity.Companion.start("ACTION_HMS_NOTIFICATION_CLICK", stringExtra);
        // In the Kotlin $default convention, mask 1 replaces the 0L delay argument with the
        // method's own default value.
        ActivityExtKt.finishDelayed$default(this, 0L, 1, null);
    }
}
