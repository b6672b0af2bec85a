/*
 * Shows the profile tab page. It binds MineViewModel to a data-bound layout, turns the view
 * model's one-shot LiveData signals into navigation, shows an unread notification badge, and keeps
 * the avatar in step with login, logout and profile update events. The lifecycle order matters.
 * onCreate obtains and stores the view model, onCreateView hands it to the binding,
 * onActivityCreated loads the avatar and registers with EventBus, and onDestroyView unregisters
 * and drops cached views. Views are looked up through a per-fragment id cache that is valid only
 * while the current view hierarchy exists.
 */
package com.renmerel.activitys.core.ui.index.mine;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseFragment;
import com.renmerel.activitys.core.databinding.MineBinding;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.event.LogoutEvent;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.mvvm.ViewModelBinder;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeScrollView;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout;
import com.renmerel.activitys.core.ui.profile.activities.UserActivitiesFragment;
import com.renmerel.activitys.core.ui.profile.favorite.FavoritesActivity;
import com.renmerel.activitys.core.ui.profile.subscription.FollowingTabsFragment;
import com.renmerel.activitys.core.ui.profile.update.UpdateProfileEvent;
import com.renmerel.activitys.core.ui.setting.SettingActivity;
import com.renmerel.android.common.widget.imageview.CircluarImageView;

import app.util.DisplayUtil;
import app.util.StatusBarUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MineFragment extends BaseFragment implements NavigationLayout.PageSelectListener, NavigationLayout.TabReselectListener {

    /**
     * Maps view ids to views found under getView(). It is created lazily and emptied in
     * onDestroyView, so a recreated view hierarchy never receives views from the old one.
     */
    private HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Returns null when the fragment has no view yet. A lookup that finds nothing stores null, so
     * that id is searched again on the next call instead of staying missing.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Holds the activity-scoped instance obtained in onCreate. While it is null, the avatar code
     * falls back to the default drawable.
     */
    private MineViewModel viewModel;

    /**
     * Scrolls the page to the top, and does nothing when root_sv cannot be found, for example
     * before the view exists.
     */
    public void onReselected() {
        ThemeScrollView scrollView = (ThemeScrollView) this._$_findCachedViewById(ViewIds.root_sv);
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    public void onPageSelected(int index) {
        StatusBarUtils.setLightStatusBar(this);
    }

    /**
     * Rebinds the view model and reloads the avatar for the current profile. Requires a created
     * view and throws NullPointerException otherwise. If the root carries no MineBinding, nothing
     * is reloaded.
     */
    private final void bindAvatar() {
        View view = this.getView();
        if (view == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        MineBinding binding = (MineBinding) DataBindingUtil.getBinding(view);
        if (binding != null) {
            binding.setViewModel(this.viewModel);
            GlideRequest<Drawable> request = GlideApp.with(this).asDrawableWithPlaceholder();

            MineViewModel model = binding.getViewModel();
            Profile profile;
            Object avatar;
            // Falls back to the default avatar drawable when the binding has no view model, no
            // profile is returned, or the profile has no avatar link.
            if (model == null || (profile = model.getProfile()) == null
                    || (avatar = profile.getAvatarLink()) == null) {
                avatar = DrawableIds.avatar_default;
            }
            request.load(avatar).into((CircluarImageView) this._$_findCachedViewById(ViewIds.avatar_iv));
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GlideRequests requests = GlideApp.with(this);
        MineViewModel model = this.viewModel;
        Profile profile;
        Object avatar;
        if (model == null || (profile = model.getProfile()) == null || (avatar = profile.getAvatarLink()) == null) {
            avatar = DrawableIds.avatar_default;
        }
        GlideRequest<Drawable> request = requests.load(avatar);
        request.withDefaultOptions();
        request.into((CircluarImageView) this._$_findCachedViewById(ViewIds.avatar_iv));
        // Registered here and unregistered in onDestroyView, so the onEvent handlers run only
        // while a view exists for bindAvatar to use.
        EventBus.getDefault().register(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this);
        FragmentActivity activity = this.getActivity();
        // The view model is scoped to the host activity, so without an activity this throws
        // NullPointerException.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // Because the view model is scoped to the activity, other fragments of the same
            // activity that request MineViewModel.class get this same instance. The companion
            // factory creates it the first time.
            MineViewModel model = ViewModelProviders.of(activity, MineViewModel.Companion.getFactory()).get(MineViewModel.class);
            ViewModelBinder.bind(model, this);

            // Each observer is tied to this fragment's lifecycle: a signal posted while the
            // fragment is stopped is delivered when it becomes active again, and the observers are
            // removed when it is destroyed.
            model.getOnNotification().observe(this, new Observer<Unit>() {
                public final void onChanged(Unit it) {
                    ARouter.getInstance().build("/app/notification").navigation(MineFragment.this.getActivity());
                }
            });
            model.getOnActivity().observe(this, new Observer<Unit>() {
                public final void onChanged(Unit it) {
                    DisplayUtil.startFragment(UserActivitiesFragment.class, MineFragment.this.getActivity());
                }
            });
            model.getOnFavorite().observe(this, new Observer<Unit>() {
                public final void onChanged(Unit it) {
                    Fragment fragment = MineFragment.this;
                    fragment.startActivity(new Intent(fragment.getActivity(), FavoritesActivity.class));
                }
            });
            model.getOnSetting().observe(this, new Observer<Unit>() {
                public final void onChanged(Unit it) {
                    DisplayUtil.startActivitySafe(new Intent(MineFragment.this.getActivity(), SettingActivity.class), MineFragment.this.getActivity());
                }
            });
            model.getOnFollow().observe(this, new Observer<Unit>() {
                public final void onChanged(Unit it) {
                    DisplayUtil.startFragment(FollowingTabsFragment.class, MineFragment.this.getActivity());
                }
            });
            // Login-gated clicks in the view model post here instead of to their own signal when
            // the user is not logged in.
            model.getOnLogin().observe(this, new Observer<Unit>() {
                public final void onChanged(Unit it) {
                    ARouter.getInstance().build("/app/login").navigation(MineFragment.this.getActivity());
                }
            });
            model.getOnEditProfile().observe(this, new Observer<Unit>() {
                public final void onChanged(Unit it) {
                    ARouter.getInstance().build("/app/profile_edit").navigation(MineFragment.this.getActivity());
                }
            });

            model.getUnreadCount().observe(this, new Observer<Long>() {
                public final void onChanged(Long it) {
                    // A null or non-positive count hides the badge. Otherwise counts above 9 are
                    // capped, so 12 shows "9+" while 3 shows "3".
                    if (it != null && it > 0L) {
                        FrameLayout redPoint = (FrameLayout) MineFragment.this._$_findCachedViewById(ViewIds.unreadRedPoint);

                        // Throws if unreadRedPoint cannot be found, including when the fragment
                        // has no view, because the cache returns null then.
                        Intrinsics.checkExpressionValueIsNotNull(redPoint, "unreadRedPoint");
                        redPoint.setVisibility(View.VISIBLE);
                        TextView countView = (TextView) MineFragment.this._$_findCachedViewById(ViewIds.unreadNotificationCount);

                        Intrinsics.checkExpressionValueIsNotNull(countView, "unreadNotificationCount");
                        countView.setText(it > (long) 9 ? "9+" : String.valueOf(it.longValue()));
                    } else {
                        FrameLayout redPoint = (FrameLayout) MineFragment.this._$_findCachedViewById(ViewIds.unreadRedPoint);

                        Intrinsics.checkExpressionValueIsNotNull(redPoint, "unreadRedPoint");
                        redPoint.setVisibility(View.GONE);
                    }

                }
            });
            // Stored only after all observers are attached; onCreateView reads this field to set
            // the binding's view model.
            this.viewModel = model;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflating through data binding lets bindAvatar later recover the MineBinding from the
        // root view with DataBindingUtil.getBinding.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        MineBinding mineBinding = (MineBinding) binding;
        mineBinding.setViewModel(this.viewModel);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate<\u2026eFragment.model\n        }");
        return mineBinding.getRoot();
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        _$_clearFindViewByIdCache();
    }

    /**
     * All three events redo the avatar on the main thread, because bindAvatar touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LoginEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.bindAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LogoutEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.bindAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateProfileEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.bindAvatar();
    }
}
