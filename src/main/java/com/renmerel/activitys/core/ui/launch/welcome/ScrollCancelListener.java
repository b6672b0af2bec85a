/*
 * Connects a touch on the panorama scroll view to the scrollX animator driving it. The intro
 * screen installs it right after starting the auto-scroll, and the first touch ends that
 * animation.
 */
package com.renmerel.activitys.core.ui.launch.welcome;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;

import com.renmerel.android.common.widget.FlexibleHorizontalScrollView;

final class ScrollCancelListener implements FlexibleHorizontalScrollView.TouchListener {
    final FlexibleHorizontalScrollView scrollView;
    final ObjectAnimator animator;

    ScrollCancelListener(FlexibleHorizontalScrollView scrollView, ObjectAnimator objectAnimator) {
        super();
        this.scrollView = scrollView;
        this.animator = objectAnimator;
    }

    // Any touch stops the automatic scrolling for good
    @Override
    public final void onTouch(MotionEvent event) {
        this.animator.cancel();
        // The listener removes itself, so later touches reach the scroll view with no listener
        // attached and the cancel runs only once.
        this.scrollView.setTouchListener(null);
    }

}
