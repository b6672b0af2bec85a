/*
 * Adds a toolbar and a themed root to a cursor-paged list fragment. onCreateView wraps the
 * inherited view in a ThemeFrameLayout that fills its parent. onViewReady then sets up the status
 * bar, inserts the toolbar at the top of the content layout, wires its title and back button, and
 * attaches a DividerVisibilityListener to the list. Subclasses supply only the title, through
 * getTitleRes.
 */
package com.renmerel.activitys.core.ui.profile.activities;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.CursorPagedFragment;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout;

/**
 * Base Toolbar Fragment
 *
 * @param <T> the item data class
 */
public abstract class BaseToolbarFragment<T> extends CursorPagedFragment<T> {

    @Override
    protected void onViewReady() {
        super.onViewReady();

        StatusBarExt.initStatusBar(this);

        LinearLayout content = (LinearLayout) findView(ViewIds.content);
        // Without a content LinearLayout, no toolbar is added and no scroll listener is attached.
        if (content != null) {
            // Inflating with a null parent drops the root's layout parameters, so the next call
            // gives it full width and the toolbar_height dimension; index 0 puts it above the
            // list.
            View toolBarView = LayoutInflater.from(getActivity()).inflate(R.layout.section_toolbar, null);
            content.addView(toolBarView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.toolbar_height)));

            int titleRes = getTitleRes();
            if (titleRes > 0) {
                View toolbarTitle = toolBarView.findViewById(ViewIds.toolbar_title_tv);
                if (toolbarTitle != null) {
                    ((TextView) toolbarTitle).setText(titleRes);
                }
            }

            View backView = toolBarView.findViewById(ViewIds.back_fl);
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            // The listener receives the whole toolbar view rather than a single child.
            getRecyclerView().addOnScrollListener(new DividerVisibilityListener(toolBarView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // themed root view holding the list
        ThemeFrameLayout frameLayout = new ThemeFrameLayout(requireContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // inflate inherited view
        View innerView = super.onCreateView(inflater, container, savedInstanceState);

        // add inherited view
        frameLayout.addView(innerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * Get toolbar title
     *
     * @return the title String Res, 0 or less for no title
     */
    @StringRes
    protected abstract int getTitleRes();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Has no body here, so the call from onDestroyView does nothing unless a subclass overrides
     * it.
     */
    public void _$_clearFindViewByIdCache() {
    }
}
