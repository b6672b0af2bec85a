/*
 * A gesture callback that a FeaturedViewPager holds, keeping a reference to that pager.
 */
package com.renmerel.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a FeaturedViewPager: the pager takes the touch events for paging, so a single tap is
 * passed on as a click of the pager.
 */
class FeaturedGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final FeaturedViewPager mPager;

	FeaturedGestureListener(FeaturedViewPager pager) {
		mPager = pager;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// performClick returns true only when a click listener handled the tap, and that value
		// tells the detector whether the tap was consumed.
		return mPager.performClick();
	}
}
