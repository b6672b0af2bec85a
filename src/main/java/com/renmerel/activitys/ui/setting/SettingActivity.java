/*
 * Shows the settings screen. onCreate applies NightOwl's pre-create hook and records the settings
 * page view. setUpContent inflates the layout, sets a black status bar, reuses or adds a
 * SettingFragment in content_fl, and binds a SettingPresenter to the local setting, account and
 * device token sources. onResume sets the toolbar color and calls NightOwl's resume hook.
 */
package com.renmerel.activitys.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.devicetoken.DeviceTokenRemoteDataSource;
import com.renmerel.activitys.model.source.setting.SettingLocalDataSource;

public class SettingActivity extends BaseActivity {

    private final String tag = "SettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        // Tracked in onCreate, so the view is counted once per creation rather than once per
        // resume.
        Analytics.getInstance().trackPage("SettingsPage");
    }

    @Override
    protected void setUpContent() {

        setContentView(R.layout.activity_setting);
        NightOwl.owlAfterCreate(this);
        setStatusBarColor(R.color.black);

        // Held only locally; the activity keeps no reference to the fragment or the presenter.
        SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        if (settingFragment == null) {
            settingFragment = SettingFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.a(R.id.content_fl, settingFragment).b();
        }

        new SettingPresenter(
                SettingLocalDataSource.getInstance(),
                AccountDataSourceImpl.getInstance(),
                DeviceTokenRemoteDataSource.getInstance(this),
                settingFragment
        );
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, while setUpContent sets black.
        setStatusBarColor(R.color.profileToolbarColor);
        NightOwl.owlResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
