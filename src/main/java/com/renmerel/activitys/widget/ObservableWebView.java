/*
 * Extends WebView so that one optional callback learns of each scroll change as a delta from the
 * previous position rather than as absolute offsets.
 */
package com.renmerel.activitys.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    private ObservableWebView.ScrollCallback scrollCallback;

    public interface ScrollCallback {
        void onScrolled(int dx, int dy);
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableWebView.ScrollCallback getOnScrollChangedCallback() {
        return this.scrollCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super; deltas are new minus old, so scrolling down from y 100 to 140 reports
        // dy 40 and scrolling back reports -40.
        if (this.scrollCallback != null)
            this.scrollCallback.onScrolled(l - oldl, t - oldt);
    }

    /**
     * Replaces any earlier callback; passing null stops the reports.
     */
    public void setOnScrollChangedCallback(final ObservableWebView.ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

}
