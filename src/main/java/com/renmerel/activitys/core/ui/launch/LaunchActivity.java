/*
 * Launch screen. onCreate sets a black status bar and the layout, logs the screen and then wires
 * two observers on a LaunchViewModel built from a factory that receives this activity's Glide
 * RequestManager. An openIndex emission opens the home route and finishes the activity; an action
 * emission shows the supplied fragment in place of the content, but only if no advertisement
 * fragment is attached yet. The back key is swallowed so the launch sequence cannot be left
 * midway. finish() is overridden so that every exit, including one through the advertisement, also
 * opens the link passed in by startWithLink.
 */
package com.renmerel.activitys.core.ui.launch;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.ext.StatusBarExt;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;

public final class LaunchActivity extends BaseActivity {
    /** the link to open once start-up has run (startWithLink) */
    private static final String EXTRA_LINK = "LINK";

    /**
     * Lazily created map from view id to found view, reused so repeated lookups skip findViewById.
     */
    private HashMap<Integer, View> _$_findViewCache;

    /**
     * Starts the app from its launch screen with a link to open after start-up, as for a push message
     * that a logged-out user opens.
     */
    public static void startWithLink(String link) {
        // The application context is not an Activity, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // to be started from it.
        Context app = ApplicationHolder.INSTANCE.get();
        Intent intent = new Intent(app, LaunchActivity.class);
        intent.putExtra(EXTRA_LINK, link);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private void initObservers() {
        LaunchViewModel.Companion companion = LaunchViewModel.Companion;
        RequestManager requestManager = Glide.with(this);
        // The factory is given the RequestManager bound to this activity, so image loads started
        // by the view model follow this activity's lifecycle.
        LaunchViewModel viewModel = ViewModelProviders.of(this, companion.create(requestManager)).get(LaunchViewModel.class);
        viewModel.getOpenIndex().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Home is opened before finish(), so the link that finish() then starts lands on
                // top of home.
                ARouter.getInstance().build("/app/index").navigation(LaunchActivity.this);
                LaunchActivity.this.finish();
            }
        });
        viewModel.getAction().observe(this, new Observer<Fragment>() {
            @Override
            public void onChanged(Fragment fragment) {
                // A null fragment is ignored, and the tag check stops a second advertisement
                // fragment being added when the LiveData delivers its value again to a new
                // observer, for example after the activity is recreated and the fragment manager
                // has kept the old one.
                if (fragment != null && LaunchActivity.this.getSupportFragmentManager().findFragmentByTag("AdvertisementFragment") == null) {
                    FragmentTransaction transaction = LaunchActivity.this.getSupportFragmentManager().beginTransaction();
                    // The fragment fades in on entry; 0 means no exit animation for what it
                    // replaces.
                    transaction.setCustomAnimations(R.anim.launch_fade_in, 0);
                    // Replacing android.R.id.content swaps out the activity's own layout, so the
                    // advertisement fills the window.
                    transaction.replace(android.R.id.content, fragment, "AdvertisementFragment");
                    transaction.commit();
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
        // A null result is stored too, but get returns null for it, so an id absent from the
        // layout is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /** Each way out of the launch (home, advertisement, welcome) opens home first, then the link. */
    @Override
    public void finish() {
        String link = getIntent().getStringExtra(EXTRA_LINK);
        if (link != null) {
            // setPackage limits the VIEW intent to this app's own components; if none of them
            // handles the link, startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(getPackageName()));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // consume onBackPressed()
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarExt.setStatusBar(this);
        // The status bar is prepared first and then coloured black to match the launch screen.
        StatusBarExt.setStatusBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_launch);
        AnalyticsHelper.logScreen(this, "MainPage");
        // Observers are attached after setContentView so their callbacks can act on the inflated
        // content.
        initObservers();
    }
}
