/*
 * Shows the timeline screen by reusing or adding a UserTimelineFragment in content_fl. It binds a
 * UserTimelinePresenter to the account and moment sources and that fragment, with NightOwl hooks
 * around layout creation.
 */
package com.renmerel.activitys.ui.timeline;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.moment.MomentSourceImpl;

public class UserTimelineActivity extends BaseActivity {

    private UserTimelineFragment timelineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_tineline);
        NightOwl.owlAfterCreate(this);

        // A fragment kept across recreation is reused; a new one is added only when content_fl has
        // none.
        timelineFragment = (UserTimelineFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);

        if (timelineFragment == null) {
            timelineFragment = UserTimelineFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.a(R.id.content_fl, timelineFragment).b();
        }

        new UserTimelinePresenter(
                AccountDataSourceImpl.getInstance(),
                MomentSourceImpl.getInstance(),
                timelineFragment
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar color, NightOwl resume and the personal page view are all repeated on every
        // resume, so each return counts as a new page view.
        setStatusBarColor(R.color.profileToolbarColor);
        NightOwl.owlResume(this);
        Analytics.getInstance().trackPage("PersonalPage");
    }
}
