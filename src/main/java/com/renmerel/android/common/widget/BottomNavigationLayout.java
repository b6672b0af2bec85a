/*
 * Horizontal tab bar that mirrors a ViewPager. attachPager stores the pager and a TabListener,
 * builds one tab per adapter page from views the listener supplies, and registers the bar for page
 * and adapter changes. Pager events become listener calls that carry the matching tab view, and
 * selectedPosition keeps the last selected page so that deselect and reselect can be told apart.
 * Taps arrive through each tab's GestureDetectorFrameLayout wrapper: a single tap changes the page
 * or reports a reselect, and a double tap on the current tab notifies its fragment.
 */
package com.renmerel.android.common.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;

public class BottomNavigationLayout extends LinearLayoutCompat
        implements ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener, GestureDetectorFrameLayout.Listener {

    /**
     * Supplies each tab's view and receives scroll, selection and tap events. The views passed to
     * these callbacks are the wrapper frames that hold the listener's views, not those views
     * themselves.
     */
    public interface TabListener {

        View getTabView(int position);

        void onTabScrolled(int position, float positionOffset, int positionOffsetPixels,
                           View currentView, View nextView);

        void onTabSelected(int position, View tabView);

        void onScrollStateChanged(int state);

        void onTabDeselected(int position, View tabView);

        void onTabReselected(int position, View tabView);
    }

    /**
     * Implemented by a fragment that reacts when the tab of the page already shown is
     * double-tapped; see onDoubleTap.
     */
    public interface Reselectable {
        void onReselect();
    }

    private ViewPager viewPager;

    private TabListener listener;

    /**
     * Set from the adapter in attachPager and used only for the first tab build; adapter changes
     * rebuild from the new adapter's own count.
     */
    private int pageCount;

    /**
     * Last page reported as selected; onPageSelected compares it with the new position.
     */
    private int selectedPosition;

    public BottomNavigationLayout(Context context) {
        super(context);
        initPager();
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPager();
    }

    /**
     * Always be linear horizontal layout.
     *
     * @param orientation the new orientation
     */
    @Override
    public void setOrientation(int orientation) {
    }

    private void initPager() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Tabs are built before the listeners are registered and the current page is announced, so
     * getChildAt already returns the current item's tab when onTabSelected fires.
     */
    private void bindPager() {
        setupPagerAdapter(pageCount);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(((ViewPager.OnPageChangeListener) this));
            viewPager.addOnAdapterChangeListener(((ViewPager.OnAdapterChangeListener) this));

            selectedPosition = viewPager.getCurrentItem();
            if (listener != null) {
                listener.onTabSelected(viewPager.getCurrentItem(),
                        getChildAt(viewPager.getCurrentItem()));
            }
        }
    }

    /**
     * Each view is wrapped in a frame that reports taps back to this bar. A width of 0 with weight
     * 1 gives every tab an equal share, for example a quarter each with four pages. A null tab
     * view throws, and with no listener no tab is added.
     */
    private void setupPagerAdapter(int pageCount) {
        // Create tabs on the basis of data provided by the listener.
        for (int i = 0; i < pageCount; i++) {
            if (listener != null) {
                final View tabView = listener.getTabView(i);

                if (tabView == null) {
                    throw new NullPointerException();
                }

                final GestureDetectorFrameLayout child = new GestureDetectorFrameLayout(getContext());
                final FrameLayout.LayoutParams childParams =
                        new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                childParams.gravity = Gravity.CENTER_HORIZONTAL;
                child.addView(tabView, childParams);
                child.setListener(this);
                // Inserting at index i keeps each child's index equal to its page position, which
                // indexOfChild and getChildAt rely on.
                addView(child, i, new LayoutParams(
                        0,
                        LayoutParams.WRAP_CONTENT,
                        1.0f
                ));
            }
        }

        requestLayout();
    }

    // Listen for selection changes.

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            // Example: with selectedPosition 1 and position 3, tab 1 gets onTabDeselected and tab
            // 3 gets onTabSelected. Selecting 3 again gives onTabSelected followed by
            // onTabReselected.
            if (selectedPosition != position) {
                listener.onTabDeselected(selectedPosition, getChildAt(selectedPosition));
            }
            listener.onTabSelected(position, getChildAt(position));
            if (selectedPosition == position) {
                listener.onTabReselected(position, getChildAt(position));
            }
        }
        selectedPosition = position;
    }

    // Listen for scroll state changes.

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, the stored position is resynced with the page actually shown.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            selectedPosition = viewPager.getCurrentItem();
        }

        if (listener != null) {
            listener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            // nextView is passed only while positionOffset is above zero, that is while the pager
            // lies between position and position + 1.
            listener.onTabScrolled(position, positionOffset, positionOffsetPixels,
                    getChildAt(position),
                    positionOffset > 0 ? getChildAt(position + 1) : null);
        }
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        // The adapter changed, so old tabs are cleared before rebuilding; without this, tabs would
        // pile up. A null new adapter leaves no tabs.
        removeAllViews();
        setupPagerAdapter(newAdapter != null ? newAdapter.getCount() : 0);
    }

    public void attachPager(ViewPager viewPager, TabListener listener) {
        this.viewPager = viewPager;
        this.listener = listener;

        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            pageCount = this.viewPager.getAdapter().getCount();
        }

        bindPager();
    }

    @Override
    public boolean onDown(GestureDetectorFrameLayout layout) {
        return false;
    }

    @Override
    public boolean onSingleTap(GestureDetectorFrameLayout layout) {
        playSoundEffect(SoundEffectConstants.CLICK);
        // indexOfChild gives -1 for a view that is not a tab; the position check below screens
        // that out before any paging.
        int position = indexOfChild(layout);
        // A tap on the current page counts as a reselect, and so does any tap when no pager is
        // attached.
        if (listener != null && (viewPager == null || position == viewPager.getCurrentItem())) {
            listener.onTabReselected(position, layout);
        }

        if (viewPager != null) {
            final int currentPosition = viewPager.getCurrentItem();
            // Returns true only when the tap changed the page. Example: with page 2 shown, tapping
            // tab 0 calls setCurrentItem(0), and the pager's onPageSelected then reports the
            // deselect and the select.
            if (position >= 0 && currentPosition >= 0 && position != currentPosition) {
                viewPager.setCurrentItem(position);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(GestureDetectorFrameLayout child) {
        playSoundEffect(SoundEffectConstants.CLICK);

        // Only a double tap on the tab of the page already shown has an effect. For a
        // FragmentPagerAdapter, the page's fragment is obtained through instantiateItem and is
        // notified if it implements Reselectable. The method returns false in every case.
        if (viewPager != null) {
            int position = indexOfChild(child);
            int currentPosition = viewPager.getCurrentItem();
            if (position >= 0 && position == currentPosition) {
                final PagerAdapter adapter = viewPager.getAdapter();
                if (adapter instanceof FragmentPagerAdapter) {
                    Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
                    if (fragment instanceof Reselectable) {
                        ((Reselectable) fragment).onReselect();
                    }
                }
            }
        }
        return false;
    }
}
