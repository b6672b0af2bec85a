/*
 * A ViewFlipper that tracks the index of the shown child and of the previous one, wrapping at both
 * ends, and reports each change to an OnPageSelectedListener. startFlipping does not start the
 * built-in timer; it only reports the current position. Timed flipping is left to the Handler and
 * Runnable exposed here.
 */
package com.renmerel.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper {
	boolean isFlipping = false;
	private int curPosition = 0;
	private int lastPosition = 0;
	private OnPageSelectedListener pageSelectedListener = null;
	Handler handler = new Handler();
	Runnable flipRunnable = new FlipperRunnable(this);
	public MyViewFlipper(Context context) {
		super(context);
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void startFlipping() {
		if(pageSelectedListener != null) {
			// The last position reported here is the final child index, not lastPosition.
			pageSelectedListener.onPageSelected(curPosition, this.getChildCount() - 1);
		} 
	}
	
	@Override
	public Handler getHandler() {
		return handler;
	}
	
	public Runnable getRunnable() {
		return flipRunnable;
	}

	@Override
	public void showNext() {
		super.showNext();
		lastPosition = curPosition;
		// With three children, showNext from 2 wraps to 0 with lastPosition 2, and showPrevious
		// from 0 wraps to 2.
		curPosition++;
		if(curPosition >= this.getChildCount())
			curPosition = 0;
		if(pageSelectedListener != null) {
			pageSelectedListener.onPageSelected(curPosition, lastPosition);
		} 
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		lastPosition = curPosition;
		curPosition--;
		if(curPosition < 0)
			curPosition = this.getChildCount() - 1;
		if(pageSelectedListener != null) {
			pageSelectedListener.onPageSelected(curPosition, lastPosition);
		} 
	}
	
	public int getCurPosition() {
		return curPosition;
	}
	
	public int getLastPosition() {
		return lastPosition;
	}

	@Override
	protected void onDetachedFromWindow() {
		 try {
		        super.onDetachedFromWindow();
		        this.isFlipping = false;
		    }
		    catch (IllegalArgumentException ex) {
		        // If the superclass detach throws IllegalArgumentException, flipping is stopped
		        // instead of letting the exception propagate.
		        stopFlipping();
		    }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.getParent().requestDisallowInterceptTouchEvent(true);
		super.dispatchTouchEvent(ev);
		// Every touch is reported as handled and the parent may not intercept, so this view
		// receives the whole gesture regardless of what its children do.
		return true;
	}
	
	public void setonPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
		this.pageSelectedListener = pageSelectedListener;
	}
	
	public interface OnPageSelectedListener {
		public void onPageSelected(int curPosition, int lastPosition);
	}
}
