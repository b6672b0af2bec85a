/*
 * Logs each lifecycle callback of a test screen together with the instance's hash code, so a log
 * reader can tell which activity object got which call, for example an old and a new instance
 * across a rotation. Two buttons force landscape or portrait orientation. That lets a tester
 * trigger a recreation or onConfigurationChanged on demand, depending on how the activity is
 * declared. Every override calls super first and then logs under the shared logTag.
 */
package com.renmerel.activitys.core.debug.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;

import app.log.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LifecycleActivity extends BaseActivity {
    private HashMap _$_findViewCache;
    /**
     * Tag for every log line in this class; it is static, so all instances share it.
     */
    private static String logTag = "LifecycleActivity";

    static {
        new LifecycleCompanion(null);
    }

    public static final class LifecycleCompanion {
        private LifecycleCompanion() {
        }

        public /* synthetic */ LifecycleCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Same lazy id-to-view cache as DebugActivity: a null lookup result is stored, but it is
     * searched again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // If the system passes null, this check throws before super runs; the name passed is the
        // one shown in the error.
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        Logger.debug(logTag, "%s onConfigurationChanged", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Logged before setContentView, so the create line appears even if inflating the layout
        // fails.
        Logger.debug(logTag, "%s onCreate", Integer.valueOf(hashCode()));
        setContentView(R.layout.activity_lifecycle);
        ((Button) _$_findCachedViewById(ViewIds.request_landscape_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 0 is the platform's landscape orientation constant. The change can recreate this
                // activity, and the logged callbacks then show that.
                LifecycleActivity.this.setRequestedOrientation(0);
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.request_portrait_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 1 is the portrait orientation constant.
                LifecycleActivity.this.setRequestedOrientation(1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "%s onDestroy", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.onNewIntent(intent);
        // Runs instead of onCreate when a launch reuses an existing instance, so an onNewIntent
        // line with no onCreate before it shows reuse.
        Logger.debug(logTag, "%s onNewIntent", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(logTag, "%s onPause", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        Logger.debug(logTag, "%s onPostCreate", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Logger.debug(logTag, "%s onPostResume", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug(logTag, "%s onRestart", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "savedInstanceState");
        super.onRestoreInstanceState(bundle);
        // The platform calls this only when there is saved state to restore, that is after a
        // recreation, and not on a fresh start.
        Logger.debug(logTag, "%s onRestoreInstanceState", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(logTag, "%s onResume", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        super.onSaveInstanceState(bundle);
        Logger.debug(logTag, "%s onSaveInstanceState", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(logTag, "%s onStart", Integer.valueOf(hashCode()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(logTag, "%s onStop", Integer.valueOf(hashCode()));
    }
}
