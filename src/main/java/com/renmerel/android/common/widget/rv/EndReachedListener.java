/*
 * A scroll listener that, on every scroll, compares the list's vertical scroll offset with a range
 * from the subclass and reports only changes in that yes-or-no result.
 */
package com.renmerel.android.common.widget.rv;

import android.support.v7.widget.RecyclerView;

/**
 * Watches how far a list has scrolled from its top: it counts as end-reached once the scroll
 * offset is at least the range a subclass gives, and subclasses hear each change of that state.
 */
public abstract class EndReachedListener extends RecyclerView.OnScrollListener {

    private boolean endReached;

    /** The scroll distance from the top, in pixels, at which the end counts as reached. */
    protected abstract int computeScrollRange(RecyclerView rv);

    protected abstract void onEndReachedChanged(boolean isEndReached, RecyclerView rv);

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // With a range of 300, an offset of 299 does not count as reached and 300 does. The state
        // starts false, so the first report comes when the offset first reaches the range.
        boolean reached = rv.computeVerticalScrollOffset() >= computeScrollRange(rv);
        if (reached != endReached) {
            endReached = reached;
            onEndReachedChanged(reached, rv);
        }
    }
}
