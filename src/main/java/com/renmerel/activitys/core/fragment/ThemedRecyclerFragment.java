package com.renmerel.activitys.core.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout;

import app.ui.base.OffsetPagedFragment;

import kotlin.Unit;

/**
 * Same wrapping as ThemedFragment, and it also reacts to theme changes by invalidating the list
 * view's item decorations.
 */
public abstract class ThemedRecyclerFragment<T> extends OffsetPagedFragment<T> {

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered in onActivityCreated, after onCreateView, so the list view already exists
        // when the first theme value arrives.
        ThemeSubscriptionsKt.subscribeTheme(this,
            themeStyle -> {
                // Any exception from the list view is swallowed, so a failure while reacting to a
                // theme change never reaches the caller.
                try {
                    final RecyclerView itemsView = ThemedRecyclerFragment.this.getRecyclerView();
                    // getRecyclerView() can return null, for example once the view has been destroyed. In that
                    // case the theme change is skipped.
                    if (itemsView != null) {
                        itemsView.invalidateItemDecorations();
                    }
                } catch (Exception ignore) {}
                return Unit.INSTANCE;
            });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ThemeFrameLayout container1 = new ThemeFrameLayout(requireContext());
        container1.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A null view from the base class leaves the wrapper empty instead of making addView
        // throw.
        if (view != null) {
            container1.addView(view,
                new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }

        return container1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /** Redraws the row of item with payload, where item is in the list. */
    protected void replaceItem(Object item, Object payload) {
        int index = items.indexOf(item);
        if (index >= 0 && getAdapter() != null) {
            items.set(index, item);
            getAdapter().notifyItemChanged(index, payload);
        }
    }
}
