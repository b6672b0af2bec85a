/*
 * Full-screen question composer opened by route: it dims the screen and fades the input panel in,
 * submits the typed text for the given post, and animates out before finishing. mStatus gates
 * closing, so back presses and root taps are ignored until the entry animation ends and again once
 * the exit animation starts. Closing with a non-blank draft asks for confirmation first; a
 * successful submit posts an AskQuestionEvent and closes without asking.
 */
package com.renmerel.activitys.core.ui.lab.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.base.swipe.SwipeBackActivity;
import com.renmerel.activitys.core.ui.dialog.LoadingDialog;
import com.renmerel.activitys.core.ui.lab.event.AskQuestionEvent;

import app.util.StatusBarUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问
 */
@Route(path = "/app/send_question", extras = 10)
public class AskQuestionActivity extends SwipeBackActivity {
    public static final String TAG = "AskQuestion";

    /**
     * Screen lifecycle states: entering, interactive, leaving; only RUNNING lets close act.
     */
    public static final int STATUS_ANIMATION_IN = 100;
    public static final int STATUS_RUNNING = 101;
    public static final int STATUS_ANIMATION_OUT = 102;

    /**
     * Read from the "post_id" extra by the generated injector; it identifies the post the question
     * is asked on.
     */
    @Autowired(name = "post_id")
    public long mPostId;
    int mStatus = STATUS_ANIMATION_IN;

    /**
     * Background alpha animates from 0 to 102 (about 40% black) over 250 ms while the panel fades
     * in from 200 ms to 300 ms; the panel's end action is what makes the screen closable.
     */
    private void animationIn() {
        ColorDrawable bg = new ColorDrawable(Color.BLACK);
        bg.setAlpha(0);
        findViewById(ViewIds.root).setBackground(bg);
        ObjectAnimator.ofInt(bg, "alpha", bg.getAlpha(), 102)
                .setDuration(250).start();

        View panel = findViewById(ViewIds.panel);
        panel.setAlpha(0f);
        panel.animate()
                .alpha(1)
                .setDuration(100)
                .setStartDelay(200)
                .withEndAction(() -> mStatus = STATUS_RUNNING)
                .start();
    }

    /**
     * Status is set first so close ignores further requests; the background fades to transparent
     * and the panel slides down by its own measured height, both over 150 ms, and the null checks
     * skip whichever view is missing.
     */
    private void animationOut() {
        mStatus = STATUS_ANIMATION_OUT;

        List<Animator> animators = new ArrayList<>();

        View rootView = findViewById(ViewIds.root);
        if (rootView != null && rootView.getBackground() instanceof ColorDrawable) {
            ColorDrawable bg = (ColorDrawable) rootView.getBackground();
            animators.add(ObjectAnimator.ofInt(bg, "alpha", bg.getAlpha(), 0));
        }

        View panel = findViewById(ViewIds.panel);
        if (panel != null) {
            animators
                    .add(ObjectAnimator.ofFloat(panel, "translationY", 0f, (float) panel.getMeasuredHeight()));
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(150);
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                EditText et = (EditText) findViewById(ViewIds.content_et);
                if (et != null && et.getWindowToken() != null) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(),
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }

                finish();
            }
        });
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * Ignored once the activity is destroyed and while the entry or exit animation is running.
     */
    private void close() {
        if (isDestroyed())
            return;

        if (mStatus != STATUS_RUNNING)
            return;

        // Whitespace-only text counts as no draft, so the screen closes without a prompt.
        boolean hasDraft = StringUtils.trimToNull(getTextString(ViewIds.content_et)) != null;
        if (hasDraft) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(StringRes.exit_confirm);
            dialog.setPositiveButton(StringRes.dialog_ok, (d, which) -> animationOut());
            dialog.setNegativeButton(StringRes.dialog_cancel, (d, which) -> {
            });
            dialog.show();
        } else {
            animationOut();
        }
    }

    /**
     * Send does nothing for empty text; otherwise a loading dialog stays up while the request runs
     * on the IO scheduler, and doFinally dismisses it on both success and error.
     */
    private void initSendBtn() {
        onClick(view -> {
            String content = getTextString(ViewIds.content_et);
            if (!TextUtils.isEmpty(content)) {
                Dialog dialog = LoadingDialog.showLoading(AskQuestionActivity.this);
                submit(mCoreService
                        .askQuestion(mPostId, content)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            dialog.dismiss();
                        })
                        .subscribe(post -> {
                            // On success: toast, broadcast the new post via EventBus, ask the
                            // service about the reputation dialog, then animate out; on failure
                            // only a network error toast is shown and the screen stays open.
                            ToastUtils.showFormattedToast(StringRes.comment_success_delay,
                                    AskQuestionActivity.this, new Object[0]);
                            EventBus.getDefault().post(new AskQuestionEvent(post));
                            mCoreService
                                    .shouldShowReputationDialog(3, mPostId,
                                            null);
                            animationOut();
                        }, e -> ToastUtils.showNetworkError(AskQuestionActivity.this))
                );
            }
        }, ViewIds.send_fl);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        AnalyticsHelper.logScreen(this, "SubmitQuestionPage");
        StatusBarUtils.setStatusBar(0, false, true, this);
        // Shows the keyboard on entry and resizes the window so the panel stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Swipe-back is off, so leaving always goes through close and its exit animation.
        enableSwipeBack(false);

        initSendBtn();
        // Taps on the back button or the root view take the same close path as system back.
        onClick(v -> onBackPressed(), ViewIds.back_fl, ViewIds.root);

        animationIn();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("BUNDLE_KEY_ENTITY", mPostId);
    }
}
