/*
 * Opens the notification center. It records a push analytics event when started with the
 * notification launch action. It then sets up the NightOwl themed layout, a back button that
 * finishes the activity, and a NotificationCenterFragment in content_fl bound to a
 * NotificationCenterPresenter with the account and notification sources. Status bar color and the
 * page view are applied in onResume, so each return to the screen counts again.
 */
package com.renmerel.activitys.ui.notificationcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.notification.NotificationSourceImpl;

public class NotificationCenterActivity extends BaseActivity {

    private NotificationCenterFragment notificationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);

        // TextUtils.equals accepts a null action, so an intent without one simply skips the event.
        if (TextUtils.equals(getIntent().getAction(), "com.renmerel.activitys.LAUNCH_FROM_NOTIFICATION")) {
            Analytics.getInstance().trackEvent("push", "CommentNotification", "EnterApp");
        }

        setContentView(R.layout.activity_notification_center);
        NightOwl.owlAfterCreate(this);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A fragment kept from a recreated activity is reused; only a missing one is created and
        // added.
        notificationFragment = (NotificationCenterFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);

        if (notificationFragment == null) {
            notificationFragment = NotificationCenterFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.a(R.id.content_fl, notificationFragment).c();
        }

        AccountDataSourceImpl accountDataSource = AccountDataSourceImpl.getInstance();
        NotificationSourceImpl.getInstance();
        new NotificationCenterPresenter(
                accountDataSource,
                NotificationSourceImpl.getInstance(),
                notificationFragment
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        setStatusBarColor(R.color.profileToolbarColor);
        NightOwl.owlResume(this);
        Analytics.getInstance().trackPage("MessagePage");
    }
}
