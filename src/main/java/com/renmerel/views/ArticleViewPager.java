/*
 * A ViewPager that reports horizontal flings past its ends. A leftward fling on the last page
 * calls the right listener, and a rightward fling on the first page calls the left listener. The
 * gesture detector only sees events when this view is registered as an OnTouchListener or when the
 * detector from getGestureDetector is fed events.
 */
package com.renmerel.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ArticleViewPager extends ViewPager implements View.OnTouchListener {
	private GestureDetector gestureDetector = new GestureDetector(new FlingGestureListener());
	private int edgeThreshold;
	private OnScrollOverLeftListener leftListener;
	private OnScrollOverRightListener rightListener;
	
	public ArticleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getContext() is cast to Activity, so the pager must be inflated with an Activity context
		// or the constructor throws ClassCastException.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// a fling must cover at least a fifth of the screen width
		edgeThreshold = displayMetrics.widthPixels / 5;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
	
	public void setOnScrollOverLeftListener(OnScrollOverLeftListener listener) {
		this.leftListener = listener;
	}
	
	public void setOnScrollOverRightListener(OnScrollOverRightListener listener) {
		this.rightListener = listener;
	}
	
	public interface OnScrollOverLeftListener {
		public void onScrollOverLeft();
	}
	
	public interface OnScrollOverRightListener {
		public void onScrollOverRight();
	}
	
	private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Here dx is e1.getX() - e2.getX(); on a 1080 px wide screen the threshold is 216, so
			// on the last page a fling from x 800 to x 500 gives dx 300 and, if it moved less than
			// 300 vertically, fires onScrollOverRight. getAdapter() must be non-null by the time a
			// fling arrives.
			if(getCurrentItem() == getAdapter().getCount() - 1 && 
					Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && (
					e1.getX() - e2.getX() <= -edgeThreshold || e1.getX() - e2.getX() >= edgeThreshold)
					&& e1.getX() - e2.getX() >= edgeThreshold) {
				//fling left 
				if(rightListener != null)
					rightListener.onScrollOverRight();
				// Returning true marks the fling as consumed by the detector.
				return true;
			} else if(getCurrentItem() == 0 && 
					Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && (
					e1.getX() - e2.getX() <= -edgeThreshold || e1.getX() - e2.getX() >= edgeThreshold)
					&& e1.getX() - e2.getX() <= -edgeThreshold) {
				//fling right
				if(leftListener != null)
					leftListener.onScrollOverLeft();
				return true;
			}
			return false;
		}
	}

}
