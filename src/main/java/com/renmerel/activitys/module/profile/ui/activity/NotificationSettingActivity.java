/*
 * Shows three notification switches (comment replies, column updates, author updates) and keeps
 * each in step with a push topic. On start it loads the list of disabled topics through
 * UserService under a progress dialog, turns every switch on, then turns off those whose topic is
 * listed. Only after that does it register itself as the change listener. From then on each user
 * toggle reaches onCheckedChanged, which sends one topic and its new unsubscribed flag per change.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.renmerel.activitys.core.listener.ScrollViewListener;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.impl.ServiceFactory;
import com.renmerel.activitys.core.ui.dialog.ProgressDialogs;
import com.renmerel.activitys.core.ui.widget.ObservableScrollView;
import com.renmerel.activitys.module.profile.ProfileResources;
import com.renmerel.android.common.ui.base.activity.BaseActivity;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息设置
 */
public class NotificationSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shared service instance from ServiceFactory, used both for the initial topic query and for
     * every toggle request.
     */
    UserService userService = ServiceFactory.getInstance();

    @Override
    protected int getLayoutId() {
        return ProfileResources.Layout.activity_notify_setting;
    }

    @Override
    protected void initViews() {

        StatusBarUtils.setStatusBar(0, false, true, this);
        ObservableScrollView scrollView = findView(ProfileResources.Id.notify_setting_osv);
        View bottomView = findView(ProfileResources.Id._toolbar_bottom_v);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Reads the view's current scroll offset rather than the y argument. The bottom
                // view shows whenever the content is scrolled away from the top and hides again at
                // offset 0.
                if (scrollView.getScrollY() == 0) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }

            }
        });
        hideViews(new int[]{ProfileResources.Id.share_fl});

        setTextRes(ProfileResources.Id.toolbar_title_tv, ProfileResources.Strings.setting_notify_news);

        setClickListener(v -> onBackPressed(), new int[]{ProfileResources.Id.close_fl});

        // Opened before the query starts and dismissed only by the lambda passed in the chain
        // below, so no other code path closes it.
        ProgressDialog dialog = ProgressDialogs.show(this);

        addDisposable(userService.getDisabledTopics()
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .b(() -> {
                    dialog.dismiss();
                })
                .a(
                        uncheckedList -> {

                            // The switches are enabled only once the list arrives. If the query
                            // fails, they are left untouched and only the error toast is shown.
                            enableViews(ProfileResources.Id.comment_reply_sw, ProfileResources.Id.author_update_sw, ProfileResources.Id.column_update_sw);
                            // Every topic defaults to on, so an empty list leaves all three
                            // checked, and IDs other than the three known topics are ignored. For
                            // example, a list holding just renmerel_column_subscription leaves
                            // comment replies and author updates on and turns column updates off.
                            setChecked(true, new int[]{ProfileResources.Id.comment_reply_sw, ProfileResources.Id.author_update_sw, ProfileResources.Id.column_update_sw});
                            for (String uncheckedId :
                                    uncheckedList) {

                                if (TextUtils.equals(uncheckedId, "renmerel_article_comment_replied")) {
                                    setChecked(false, new int[]{ProfileResources.Id.comment_reply_sw});
                                } else if (TextUtils.equals(uncheckedId, "renmerel_column_subscription")) {
                                    setChecked(false, new int[]{ProfileResources.Id.column_update_sw});
                                } else if (TextUtils.equals(uncheckedId, "renmerel_author_subscription")) {
                                    setChecked(false, new int[]{ProfileResources.Id.author_update_sw});
                                }
                            }
                            // Registered last on purpose: setChecked notifies an attached
                            // OnCheckedChangeListener. Attaching it earlier would send a request
                            // for every switch set here from the server's own data.
                            setCheckedChangeListener(this, new int[]{ProfileResources.Id.comment_reply_sw, ProfileResources.Id.author_update_sw, ProfileResources.Id.column_update_sw});
                        },
                        e -> {
                            ToastUtils.show(ProfileResources.Strings.setting_query_channel_status_fail, this, new Object[0]);
                        }
                )

        );
    }

    @Override

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays null for any button that is not one of the three switches, and in that case no
        // request is made.
        String topic = null;
        // The request carries the inverse of the switch state: unchecking comment replies sends
        // renmerel_article_comment_replied with true, and checking it again sends false.
        boolean isUnsubscribed = !isChecked;
        if (buttonView.getId() == ProfileResources.Id.comment_reply_sw) {
            topic = "renmerel_article_comment_replied";
        } else if (buttonView.getId() == ProfileResources.Id.column_update_sw) {
            topic = "renmerel_column_subscription";
        } else if (buttonView.getId() == ProfileResources.Id.author_update_sw) {
            topic = "renmerel_author_subscription";
        }

        if (null != topic) {
            // Each toggle opens its own progress dialog and request. The success callback does
            // nothing, and a failure shows a network error toast while the switch keeps its new
            // position.
            ProgressDialog  progressDialog = ProgressDialogs.show(this);
            addDisposable(userService.setTopicUnsubscribed(topic, isUnsubscribed)
                    .b(Schedulers.b())
                    .a(AndroidSchedulers.mainThread())
                    .c(() -> progressDialog.dismiss())
                    .a(
                        Functions.c,
                        e -> {
                            ToastUtils.showNetworkError(this);
                        }
                )
            );
        }
    }
}
