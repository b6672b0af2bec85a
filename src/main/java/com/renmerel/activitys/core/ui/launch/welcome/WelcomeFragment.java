/*
 * Shows the welcome screen as a two-page pager and records in preferences that it has been opened.
 * When the view is ready it builds the intro and video child fragments and hands them to an
 * adapter on the child fragment manager. View lookups go through a per-fragment id-to-view cache,
 * which is emptied when the view is destroyed.
 */
package com.renmerel.activitys.core.ui.launch.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.util.PrefsHelper;

import app.ui.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WelcomeFragment extends BaseFragment{

    /**
     * Maps view ids to views found under getView(); it is created on first lookup and cleared in
     * onDestroyView.
     */
    private HashMap $_$_Cache;

    public void _$_clearFindViewByIdCache() {
        if($_$_Cache != null) $_$_Cache.clear();
    }

    /**
     * Returns the cached view if there is one, otherwise searches the current root and caches the
     * result; returns null whenever the fragment has no view yet.
     */
    public View _$_findCachedViewById(int id) {
        if($_$_Cache == null) $_$_Cache = new HashMap();
        View view = (View)$_$_Cache.get(id);
        if(view == null) {
            View view2 = this.getView();
            if(view2 == null) return null;
            view = view2.findViewById(id);
            $_$_Cache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // This runs every time the view is ready, not only on the first visit, so the flag is
        // simply rewritten to true.
        PrefsHelper.putValue("OPENED_V4", Boolean.valueOf(true));
        Fragment[] fragments = new Fragment[]{new WelcomeIntroFragment(), new WelcomeVideoFragment()};
        // If the layout has no vp view, the check below throws instead of failing later inside
        // setAdapter.
        ViewPager vp = (ViewPager)this._$_findCachedViewById(ViewIds.vp);
        Intrinsics.checkExpressionValueIsNotNull(vp, "vp");
        // The count is fixed at 2: position 0 is the intro page and position 1 is the video page,
        // both taken from the array built above.
        vp.setAdapter(new FragmentPagerAdapter(this.getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome_v4;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requireActivity throws if the fragment is not attached, so the status bar call always
        // gets a real activity.
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        StatusBarExt.setStatusBarColor(activity, -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here matters: a new view hierarchy created later must not get views
        // from the destroyed one.
        this._$_clearFindViewByIdCache();
    }

}
