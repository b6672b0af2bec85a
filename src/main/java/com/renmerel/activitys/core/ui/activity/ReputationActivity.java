package com.renmerel.activitys.core.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.android.common.util.AppUtils;
import com.renmerel.android.common.util.DisplayUtils;
import com.renmerel.android.common.util.StatusBarUtils;

/**
 * Rating prompt; every exit path records the next reminder time before closing.
 */
public class ReputationActivity extends AppCompatActivity {
    private ICoreService coreService = ARouter.getInstance().navigation(ICoreService.class);

    /**
     * Sends the user to the store and postpones the prompt by 30 days.
     */
    private void rateAllStars() {
        AppUtils.openAppStore(this);
        // The L suffix keeps the arithmetic in long; 30 days in ms (2,592,000,000) overflows int.
        coreService.setReputationRemindTime(System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L);
        finish();
        overridePendingTransition(R.anim.non, R.anim.fade_1_0_250);
    }

    /**
     * Back and "next time" both postpone by only 14 days.
     */
    private void remindLater() {
        coreService.setReputationRemindTime(System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L);
        finish();
        overridePendingTransition(R.anim.non, R.anim.fade_1_0_250);
    }

    /**
     * Feedback counts like a rating, so it also waits 30 days.
     */
    private void openFeedbackForm() {
        DisplayUtils.openUrl("https://survey.example/f/feedback", this);
        coreService.setReputationRemindTime(System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L);
        finish();
        overridePendingTransition(R.anim.non, R.anim.fade_1_0_250);
    }

    @Override
    public void onBackPressed() {
        remindLater();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.fade_0_1_250, R.anim.non);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reputation);
        StatusBarUtils.setStatusBarColor(0, false, false, this);

        findViewById(ViewIds.all_stars_tv).setOnClickListener(view -> rateAllStars());
        findViewById(ViewIds.has_words_to_say_tv).setOnClickListener(view -> openFeedbackForm());
        findViewById(ViewIds.next_time_tv).setOnClickListener(view -> remindLater());
    }
}
