/*
 * Wraps the view built by BaseListFragment in a ThemeFrameLayout that fills its parent, and caches
 * findViewById results per view id. The cache is created on the first lookup in
 * _$_findCachedViewById and emptied in onDestroyView, so a rebuilt view is searched afresh instead
 * of returning views from the old one.
 */
package com.renmerel.activitys.core.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.base.BaseListFragment;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout;

import java.util.HashMap;

public abstract class ThemedFragment<T> extends BaseListFragment<T> {
    /**
     * Keys are the boxed int view ids; the map stays null until the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int p0) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(p0);
        if (view == null) {
            if (getView() == null) {
                return null;
            }
            // An id that is not found is stored as null, so get keeps returning null and each
            // later call searches the hierarchy again.
            view = getView().findViewById(p0);
            _$_findViewCache.put(p0, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ThemeFrameLayout container1 = new ThemeFrameLayout(requireContext());
        container1.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        container1.addView(super.onCreateView(inflater, container, savedInstanceState),
            new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        return container1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is torn down stops views of the destroyed hierarchy from being
        // returned once the view is rebuilt.
        _$_clearFindViewByIdCache();
    }
}
