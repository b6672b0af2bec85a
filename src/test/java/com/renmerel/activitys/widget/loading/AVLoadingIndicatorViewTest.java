/*
 * Checks that the indicator XML attribute decides which indicator class AVLoadingIndicatorView
 * builds, and that with no size given the view measures to 45dp. show passes a built AttributeSet
 * to the constructor and measures with UNSPECIFIED specs, so only the view's own default size
 * counts. It then lays the view out at that size.
 */
package com.renmerel.activitys.widget.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.renmerel.activitys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AVLoadingIndicatorViewTest {

    private AVLoadingIndicatorView show(Activity activity, String indicator) {
        AVLoadingIndicatorView view = new AVLoadingIndicatorView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.indicator, indicator).build());
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Test
    public void indicatorAttributePicksTheAnimationAndSizeDefaultsTo45dp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AVLoadingIndicatorView line = show(activity, "Line");
        assertTrue(line.indicator instanceof LineIndicator);
        // 45dp in pixels: at density 1.0 this is 45, at 2.0 it is 90, and the int cast drops any
        // fraction.
        int px = (int) (45 * activity.getResources().getDisplayMetrics().density);
        assertEquals(px, line.getMeasuredWidth());
        assertTrue(show(activity, "Pulse").indicator instanceof PulseIndicator);
        AVLoadingIndicatorView scale = show(activity, "Scale");
        assertTrue(scale.indicator instanceof ScaleIndicator);
        // Hiding and then showing the view runs its visibility handling, and the test only
        // requires that this does not throw.
        scale.setVisibility(View.GONE);
        scale.setVisibility(View.VISIBLE);
    }
}
