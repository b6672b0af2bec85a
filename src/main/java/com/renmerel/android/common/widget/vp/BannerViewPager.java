/*
 * Shows one fragment per list item, built by the creator only when the pager asks for that
 * position, and keeps an optional row of dots in step with the selected page. setPages installs
 * the adapter, and notifyPagesChanged rebuilds every page after the caller edits the same list.
 * startAutoScroll posts a repeating runnable on the view's message queue that wraps to the first
 * page after the last; stopAutoScroll or detaching removes it. Each page change, list change or
 * indicator change redraws the dots from scratch.
 */
package com.renmerel.android.common.widget.vp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A pager with one fragment per item of a list (made by a {@link PageFragmentCreator}), that turns
 * to the next page by itself at a given interval and shows one dot per page in an indicator group.
 */
public class BannerViewPager extends ViewPager {
    private List<?> pages;
    private PageFragmentCreator creator;
    private ViewGroup indicator;
    private long interval;
    /**
     * Reposts itself after every turn, so one post keeps it running until removeCallbacks. It
     * reads interval on each run, so a later startAutoScroll changes the pace. With 3 pages on
     * page 2, (2 + 1) % 3 turns back to page 0; with 0 or 1 page it only waits.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered in the two-argument constructor, which the one-argument one also calls, so
        // the dots follow both swipes and automatic turns.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setIndicator(ViewGroup indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setPages(List<?> pages, FragmentManager fragmentManager, PageFragmentCreator creator) {
        this.pages = pages;
        this.creator = creator;
        setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Reads the fields at call time, so this adapter sees a later setPages or a
                // changed list. The creator gets the position and the item at that position.
                return BannerViewPager.this.creator.createFragment(position, BannerViewPager.this.pages.get(position));
            }

            @Override
            public int getCount() {
                return BannerViewPager.this.pages == null ? 0 : BannerViewPager.this.pages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are made again from the list after it changes.
                return POSITION_NONE;
            }
        });
        updateIndicator();
    }

    /** Makes the pages again after the list given to setPages changed. */
    public void notifyPagesChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        updateIndicator();
    }

    /** Turns to the next page every intervalMillis, starting the count again. */
    public void startAutoScroll(long intervalMillis) {
        this.interval = intervalMillis;
        // Removing first leaves only one pending turn, so calling this twice does not double the
        // pace; the count starts from now.
        removeCallbacks(turn);
        postDelayed(turn, intervalMillis);
    }

    public void stopAutoScroll() {
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the repeating post so it stops turning a detached pager. startAutoScroll has to
        // be called again after the pager is reattached.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        if (indicator == null) {
            return;
        }
        // Cleared every time, so the number of dots always equals the page count; with 0 or 1 page
        // the group stays empty.
        indicator.removeAllViews();
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count < 2) {
            return;
        }
        // 6 dp in pixels. At density 2 this gives 12 px dots with 6 px on each side, so there are
        // 12 px between neighbouring dots.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected page's dot gets Color.WHITE; every other dot shares the second colour.
            dot.setColor(i == getCurrentItem() ? Color.WHITE : 0x66FFFFFF);
            View view = new View(getContext());
            view.setBackground(dot);
            // These are LinearLayout margins, so they apply as set when the indicator is a
            // LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(view, params);
        }
    }
}
