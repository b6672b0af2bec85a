/*
 * Reuses its parent fragment's setup, then makes the list background transparent and hides the
 * root view, so nothing of it shows.
 */
package com.renmerel.activitys.fragment;

import android.graphics.Color;
import android.view.View;

public class TransparentFragment extends BaseFragment {

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        listView.setBackgroundColor(Color.TRANSPARENT);
        this.rootView.setVisibility(View.GONE);
    }
}
