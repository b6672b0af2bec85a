/*
 * Top tab bar of the home screen. It inflates a layout holding a menu button and a tab indicator,
 * and bind connects them to a ViewPager and an action stream. Tab titles come from a TagAdapter
 * built over the category/fragment pairs. The tabs and the menu button report through the same
 * Observer of TagAction. bind must run after construction, because it looks up views inflated
 * there.
 */
package com.renmerel.activitys.core.ui.index.home.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout;

import io.reactivex.Observer;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class IndicatorLayout extends ThemeFrameLayout {

    public IndicatorLayout(Context context) {
        super(context);
        initViews(context);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tag_indicator, this, true);
    }

    public final void bind(final List<? extends Pair<PostCategory, Fragment>> data,
                           ViewPager vp,
                           Observer<TagAction> actionEmitter) {
        // Clicking the menu area emits a reset action; a later bind call replaces this listener.
        findViewById(R.id.home_menu_fl).setOnClickListener(new CategoryClickListener(actionEmitter));

        MagicIndicator indicator = this.findViewById(R.id.magic_indicator);
        CommonNavigator navigator = new CommonNavigator(indicator.getContext());
        // A new navigator and adapter are built on every bind, so the tabs show the list passed in
        // that call.
        navigator.setAdapter(new TagAdapter(data, actionEmitter));
        indicator.setNavigator(navigator);
        // Links the indicator to the pager so that page changes move the indicator.
        ViewPagerHelper.bind(indicator, vp);
    }

    /**
     * Keeps the emitter so that each click pushes one new TagResetAction and then logs the
     * analytics event.
     */
    static final class CategoryClickListener implements OnClickListener {

        final Observer actionEmitter;

        CategoryClickListener(Observer actionEmitter) {
            this.actionEmitter = actionEmitter;
        }

        @Override
        public final void onClick(View view) {
            TagAction.TagResetAction action = new TagAction.TagResetAction();
            actionEmitter.onNext(action);
            AnalyticsHelper.logEvent("MainPage_Topbar", "ClickCategoryButton");
        }
    }
}
