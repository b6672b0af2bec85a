/*
 * Runs once per start on IntentService's worker thread, so the blocking network call here does not
 * hold up the main thread. Whatever goes wrong, the intent ends quietly with a log entry.
 */
package com.renmerel.activitys.core.services;

import android.app.IntentService;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.PrivacyPolicyUpdateResp;
import com.renmerel.activitys.core.settings.SettingsStore;
import com.renmerel.activitys.core.ui.privacypolicy.PolicyUpdateArgs;

import app.log.Logger;

/**
 * Started by the home screen when its start-up check fails: asks the server for the latest privacy
 * policy and user agreement versions and, when either is newer than the one the user accepted (kept
 * in the settings store), opens the policy update screen with them.
 */
public final class PrivacyPolicyService extends IntentService {

    /** the page the update screen shows (the privacy policy that the about screen opens) */
    static final String POLICY_URL = "https://www.company.example/privacypolicy";

    /**
     * The name labels the worker thread that IntentService creates.
     */
    public PrivacyPolicyService() {
        super("PrivacyPolicyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // blockingGet waits for the Single; an error it carries is thrown here and caught
            // below.
            PrivacyPolicyUpdateResp resp = AppComponent.get().provideRepositoryComponent().checkPrivacyPolicy().blockingGet();
            SettingsStore settings = AppComponent.get().settingsStore();
            // The response makes the comparison itself from the stored user and profile; false
            // means nothing is opened.
            if (resp.check(settings.getUser(), settings.getProfile())) {
                PolicyUpdateArgs args = new PolicyUpdateArgs(POLICY_URL,
                        resp.getLatestPrivacyPolicyVer(), resp.getLatestUserAgreementVer());
                // FLAG_ACTIVITY_NEW_TASK is required because the screen is started from a service
                // context, which has no task of its own.
                ARouter.getInstance().build("/app/privacy_policy_update")
                        .withParcelable("arg", args)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(this);
            }
        } catch (Exception e) {
            Logger.error("PrivacyPolicyService", e);
        }
    }
}
