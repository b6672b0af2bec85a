/*
 * A page change listener bound to one ViewPager. On each selection it fetches the page object that
 * the pager's current adapter holds for that position, and passes the position on when that page
 * implements PageSelectable.
 */
package com.renmerel.android.common.widget.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.renmerel.android.common.widget.vp.PageSelectable;

/**
 * Tells the page of a fragment pager that it was selected when that page is a PageSelectable.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ViewPager viewPager;

    public PageChangeListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter set yet is skipped.
        if (adapter != null) {
            // instantiateItem returns the page the adapter already holds for this position.
            Object page = adapter.instantiateItem(viewPager, position);
            if (page instanceof PageSelectable) {
                ((PageSelectable) page).onPageSelected(position);
            }
        }
    }
}
