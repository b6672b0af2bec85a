/*
 * A ScrollView that passes each scroll position change to one optional ScrollChangeListener,
 * handing over itself together with the new and old offsets.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private ScrollChangeListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
     * previous ones. super runs first, so the listener is called after the ScrollView has handled
     * the change.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }

    }

    public void setScrollViewListener(ScrollChangeListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }


}
