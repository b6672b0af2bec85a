package com.renmerel.activitys.core.push;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renmerel.activitys.core.ext.ActivityExtKt;

import java.util.LinkedHashMap;
import java.util.Map;

import logging.Logger;

import util.ActivityHelper;

/**
 * Opened from a notification click; forwards the "content" extra and then finishes itself.
 */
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
        ActivityHelper.setup(this);
        Logger.debug("HMSMessageHandlerActivity", "onCreate");
        String stringExtra = getIntent().getStringExtra("content");
        // The extra may be null if the intent has no "content"; it is passed on unchanged.
        PushMessageHandlerActivity.Companion.dispatch("ACTION_HMS_NOTIFICATION_CLICK", stringExtra);
        // Uses the default delay of finishDelayed, so the activity shows no UI of its own.
        ActivityExtKt.finishDelayed$default(this, 0L, 1, null);
    }
}
