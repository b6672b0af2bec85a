/*
 * Shows the notification list as a routed fragment. On creation it injects the action argument,
 * logs the screen, turns off the refreshable flag and builds a view model created with that
 * action. Pages come from the view model's nextPage, and the adapter receives the same model plus
 * a Glide request manager. The fragment observes the model's one-off events (network error,
 * opening a post, a comment postcard or the push settings page) and turns each non-null value into
 * a toast or an ARouter navigation.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton.list;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.fragment.ThemedFragment;
import com.renmerel.activitys.core.model.ActivityItem;
import com.renmerel.activitys.core.mvvm.ViewModelBinder;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.adapter.NotiListAdapter;
import com.renmerel.android.common.model.PagedList;

import app.ui.base.BaseRvFragment;
import app.util.ToastUtils;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

@Route(path = "/app/noti_list")
public final class NotiListFragment extends ThemedFragment<ActivityItem> {
    @Autowired(name = "NOTI_LIST_ACTION", required = false)
    public String action;
    private NotiListViewModel model;

    @Override
    protected Single<PagedList<ActivityItem>> nextPage(int page) {
        return model.nextPage(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before createModel, because the view model factory is built from
        // action.
        ARouter.getInstance().inject(this);
        AnalyticsHelper.logScreen(requireActivity(), "UserNotificationPage");
        removeFlags(BaseRvFragment.Companion.getFlagRefreshable());
        createModel();
    }

    private void createModel() {
        // The provider is scoped to this fragment, so a later call with the same scope returns the
        // existing model instead of building a new one from action.
        NotiListViewModel model = ViewModelProviders.of(this, NotiListViewModel.Companion.factory(action))
                .get(NotiListViewModel.class);
        ViewModelBinder.bind(model, this);
        model.getToastNetwork().observe(this, unit -> {
            // Each handler skips null values and acts only on a real event.
            if (unit != null) {
                ToastUtils.showNetworkError(getActivity());
            }
        });
        model.getOpenPost().observe(this, postId -> {
            if (postId != null) {
                ARouter.getInstance()
                        .build("/app/post")
                        .withLong("POST_SSO_ID", postId)
                        .navigation(getActivity());
            }
        });
        model.getOpenComment().observe(this, postcard -> {
            if (postcard != null) {
                postcard.navigation(getActivity());
            }
        });
        model.getOpenPushSetting().observe(this, unit -> {
            if (unit != null) {
                ARouter.getInstance()
                        .build("/app/setting_push")
                        .navigation(getActivity());
            }
        });
        // Assigned only after every observer is registered; nextPage and onCreateAdapter read this
        // field.
        this.model = model;
    }

    private HashMap<Integer, View> _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The cache map is created lazily on first lookup.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        // Lookups only happen while the fragment has a view; a null result is stored too, but
        // since get then returns null it is looked up again on the next call.
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected RecyclerView.Adapter<?> onCreateAdapter(List<Object> data, RecyclerView rv) {
        GlideRequests glide = GlideApp.with(this);
        return new NotiListAdapter(data, glide, model, getViewLifecycleOwner());
    }
}
