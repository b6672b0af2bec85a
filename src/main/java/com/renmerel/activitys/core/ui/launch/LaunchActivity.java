package com.renmerel.activitys.core.ui.launch;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renmerel.activitys.core.AnimRes;
import com.renmerel.activitys.core.LayoutRes;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.ext.ActivityExtKt;

import d.b.a.a.c.ARouter;
import d.d.a.Glide;
import d.d.a.RequestManager;

import java.util.HashMap;

public final class LaunchActivity extends BaseActivity {
    private HashMap<Integer, View> _$_findViewCache;

    private void initObservers() {
        LaunchViewModel.Companion companion = LaunchViewModel.Companion;
        RequestManager requestManager = Glide.with(this);
        LaunchViewModel viewModel = ViewModelProviders.of(this, companion.create(requestManager)).get(LaunchViewModel.class);
        viewModel.getOpenIndex().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                ARouter.getInstance().build("/app/index").navigation(LaunchActivity.this);
                LaunchActivity.this.finish();
            }
        });
        viewModel.getAction().observe(this, new Observer<Fragment>() {
            @Override
            public void onChanged(Fragment fragment) {
                if (fragment != null && LaunchActivity.this.getSupportFragmentManager().findFragmentByTag("AdvertisementFragment") == null) {
                    FragmentTransaction transaction = LaunchActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(AnimRes.launch_fade_in, 0);
                    transaction.b(android.R.id.content, fragment, "AdvertisementFragment");
                    transaction.a();
                }
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // consume onBackPressed()
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityExtKt.setStatusBarStyle$default(this, false, false, 3, null);
        ActivityExtKt.setStatusBarColor(this, Color.BLACK);
        setContentView(LayoutRes.activity_launch);
        AnalyticsHelper.logScreen(this, "MainPage");
        initObservers();
    }
}
