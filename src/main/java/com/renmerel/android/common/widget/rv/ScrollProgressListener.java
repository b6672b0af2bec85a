/*
 * A scroll listener that, on every scroll, maps the list's vertical offset to a progress from 0 to
 * 1 over a range the subclass gives, reports it, and then checks each registered threshold in the
 * order they were added.
 */
package com.renmerel.android.common.widget.rv;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list's scroll offset from its top into a progress from 0 to 1 over the range a subclass
 * gives; subclasses hear each progress, and callbacks added for a threshold hear when the progress
 * crosses it.
 */
public abstract class ScrollProgressListener extends RecyclerView.OnScrollListener {

    private final List<ProgressThreshold> thresholds = new ArrayList<>();

    /** The scroll distance from the top, in pixels, over which the progress runs from 0 to 1. */
    protected abstract int computeScrollRange(RecyclerView rv);

    protected abstract void onProgressChanged(float progress, RecyclerView rv);

    public void addThreshold(float threshold, ProgressThreshold.ThresholdCallback callback) {
        thresholds.add(new ProgressThreshold(threshold, callback));
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        int range = computeScrollRange(rv);
        int offset = rv.computeVerticalScrollOffset();
        // An offset of 50 over a range of 200 gives 0.25, and an offset of 300 is held at 1; a
        // range of 0 or less gives 1 once the list has scrolled at all and 0 at the top.
        float progress = range > 0 ? Math.min(1f, Math.max(0f, offset / (float) range)) : (offset > 0 ? 1f : 0f);
        onProgressChanged(progress, rv);
        for (ProgressThreshold t : thresholds) {
            boolean above = progress >= t.threshold;
            // above starts as null, so the first scroll reports each threshold's side once. After
            // that only a crossing is reported, and a progress equal to the threshold counts as
            // above.
            if (t.above == null || t.above != above) {
                t.above = above;
                t.callback.onThresholdChanged(above, rv);
            }
        }
    }

    public static final class ProgressThreshold {
        final float threshold;
        final ThresholdCallback callback;
        Boolean above;

        ProgressThreshold(float threshold, ThresholdCallback callback) {
            this.threshold = threshold;
            this.callback = callback;
        }

        public interface ThresholdCallback {
            void onThresholdChanged(boolean above, RecyclerView rv);
        }
    }
}
