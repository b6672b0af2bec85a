/*
 * Sets up the notifications screen: it gets the NotificationViewModel through its factory and
 * binds it to the activity, then sets up a toolbar with a back button and a two-page ViewPager
 * that a ProfileTabLayout follows.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.mvvm.ViewModelBinder;
import com.renmerel.activitys.core.ui.profile.ProfileTabLayout;

/**
 * The host of /app/notification, which MineFragment opens: the replies and the votes on the
 * account's comments, one NotiListFragment page each (NotiPagerAdapter).
 */
@Route(path = "/app/notification", extras = 2)
public final class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationViewModel model = ViewModelProviders.of(this, NotificationViewModel.Companion.getFactory())
                .get(NotificationViewModel.class);
        ViewModelBinder.bind(model, this);
        setContentView(R.layout.activity_notification);
        ((TextView) findViewById(ViewIds.toolbar_title_tv)).setText(StringRes.profile_notifications);
        // Back runs the normal back handling instead of finishing directly.
        findViewById(ViewIds.back_fl).setOnClickListener(v -> onBackPressed());
        ViewPager pages = findViewById(ViewIds.vp);
        // The titles are given in page order, comment replies first and votes second; the tab
        // layout is linked afterwards, once the pager already has this adapter.
        pages.setAdapter(new NotiPagerAdapter(getSupportFragmentManager(), new CharSequence[]{
                getText(StringRes.setting_notify_comment_reply), getText(StringRes.setting_notify_voted)}));
        ((ProfileTabLayout) findViewById(ViewIds.tab_layout)).setViewPager(pages);
    }
}
