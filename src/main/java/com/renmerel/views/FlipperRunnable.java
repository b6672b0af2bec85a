/*
 * Wraps one showNext call on a fixed MyViewFlipper so it can be posted or scheduled as a Runnable.
 */
package com.renmerel.views;

/**
 * Moves the flipper it was made for to its next page when run.
 */
public class FlipperRunnable implements Runnable {

	private final MyViewFlipper flipper;

	public FlipperRunnable(MyViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void run() {
		flipper.showNext();
	}
}
