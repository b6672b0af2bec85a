/*
 * Lets the user turn four push channels on or off: comment replies, author updates, column updates
 * and comment votes. initViews queries the muted channels from the core service, turns all four
 * switches on, then turns off the switch for each muted channel. Only after that does it attach
 * this activity as their change listener. Each change sends the channel and a disable flag to the
 * service. When the call completes, the new state is stored in preferences, and an event is posted
 * for the vote and reply channels.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.profile.event.ReplyChannelChangedEvent;
import com.renmerel.activitys.core.profile.event.VotedChannelChangedEvent;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.dialog.LoadingDialog;
import com.renmerel.activitys.core.ui.widget.ObservableScrollView;
import com.renmerel.activitys.core.ui.widget.ScrollChangeListener;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/setting_push", extras = 2)
public class NotificationSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Looked up from ARouter when the activity object is constructed, before any lifecycle method
     * runs.
     */
    ICoreService coreService = ARouter.getInstance().navigation(ICoreService.class);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_setting;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(0, false, true, this);
        ObservableScrollView observableScrollView =
                (ObservableScrollView) findView(R.id.notify_setting_osv);
        View toolbarBottomView = findView(R.id._toolbar_bottom_v);
        observableScrollView.setScrollViewListener(new ScrollChangeListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int scrollX,
                                        int scrollY, int oldScrollX, int oldScrollY) {
                // The divider under the toolbar shows only while the content is scrolled. It reads
                // the view's current offset rather than the scrollY argument.
                if (scrollView.getScrollY() == 0) {
                    toolbarBottomView.setVisibility(View.GONE);
                } else {
                    toolbarBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        hideViews(new int[]{R.id.share_fl});
        setTextById(R.id.toolbar_title_tv, R.string.setting_notify_news);
        setOnClickListeners(closeView -> onBackPressed(), new int[]{R.id.close_fl});

        // The dialog is dismissed in doFinally, so it closes whether the query succeeds or fails.
        ProgressDialog progressDialog = LoadingDialog.showLoading(this);
        submit(coreService.getMuteChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> progressDialog.dismiss())
                .subscribe(channels -> {
                    // 默认都支持推送
                    resetSwitches(R.id.comment_reply_sw, R.id.author_update_sw,
                            R.id.column_update_sw, R.id.voted_sw);
                    setSwitchesChecked(true, new int[]{R.id.comment_reply_sw,
                            R.id.author_update_sw, R.id.column_update_sw, R.id.voted_sw});

                    // Each muted channel turns its own switch off, and unknown names are skipped.
                    // For example, ["renmerel_comment_voted", "other"] leaves the vote switch off
                    // and the other three on, and ignores "other".
                    for (String channel : channels) {
                        int[] views;
                        if (TextUtils.equals(channel, "renmerel_comment_replied")) {
                            views = new int[]{R.id.comment_reply_sw};
                        } else if (TextUtils.equals(channel, "renmerel_column_subscription")) {
                            views = new int[]{R.id.column_update_sw};
                        } else if (TextUtils.equals(channel, "renmerel_author_subscription")) {
                            views = new int[]{R.id.author_update_sw};
                        } else if (TextUtils.equals(channel, "renmerel_comment_voted")) {
                            views = new int[]{R.id.voted_sw};
                        } else {
                            continue;
                        }

                        setSwitchesChecked(false, views);
                    }

                    // Listeners are attached last, so the setChecked calls above do not reach
                    // onCheckedChanged and send changes back to the server. If the query fails
                    // this line never runs, and the switches stay without a listener.
                    setCheckedListeners(this, new int[]{R.id.comment_reply_sw, R.id.author_update_sw,
                            R.id.column_update_sw, R.id.voted_sw});
                },
                        throwable ->
                                ToastUtils.showFormattedToast(R.string.setting_query_channel_status_fail,
                                        this, new Object[0])));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String channelKey = null;
        // The service takes a disable flag, the inverse of the switch state: turning the vote
        // switch off sends ("renmerel_comment_voted", true).
        boolean disablePush = !isChecked;

        if (buttonView.getId() == R.id.comment_reply_sw) {
            channelKey = "renmerel_comment_replied";
        } else if (buttonView.getId() == R.id.column_update_sw) {
            channelKey = "renmerel_column_subscription";
        } else if (buttonView.getId() == R.id.author_update_sw) {
            channelKey = "renmerel_author_subscription";
        } else if (buttonView.getId() == R.id.voted_sw) {
            channelKey = "renmerel_comment_voted";
        }

        // An id outside the four switches leaves channelKey null, and nothing is sent.
        if (null != channelKey) {
            ProgressDialog progressDialog = LoadingDialog.showLoading(this);

            // channelKey is reassigned above, so it is not effectively final; this copy lets the
            // lambda capture it.
            final String finalChannelKy = channelKey;
            // The dialog closes in doFinally either way. On failure only a network-error toast
            // appears: the switch keeps its new position and no preference is written.
            submit(coreService.changeNotification(channelKey, disablePush)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> progressDialog.dismiss())
                    .subscribe(() -> {
                               if (TextUtils.equals(finalChannelKy, "renmerel_comment_voted")) {
                                   // The stored value is the switch state, !disablePush, so
                                   // turning the vote switch off stores false under
                                   // PROFILE_PUSH_VOTED. Only vote and reply changes post events;
                                   // author and column changes are just stored.
                                   PrefsHelper.putValue("PROFILE_PUSH_VOTED", !disablePush);
                                   EventBus.getDefault().post(new VotedChannelChangedEvent());
                               } else if (TextUtils.equals(finalChannelKy, "renmerel_comment_replied")) {
                                   PrefsHelper.putValue("PROFILE_PUSH_REPLY", !disablePush);
                                   EventBus.getDefault().post(new ReplyChannelChangedEvent());
                               } else if (TextUtils.equals(finalChannelKy, "renmerel_author_subscription")) {
                                   PrefsHelper.putValue("PROFILE_PUSH_AUTHOR_UPDATE", !disablePush);
                               } else if (TextUtils.equals(finalChannelKy, "renmerel_column_subscription")) {
                                   PrefsHelper.putValue("PROFILE_PUSH_COLUMN_UPDATE", !disablePush);
                               }
                           },
                            throwable -> ToastUtils.showNetworkError(this)
                    ));

        }
    }
}
