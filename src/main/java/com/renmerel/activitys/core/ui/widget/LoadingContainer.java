/*
 * Shows a shimmering skeleton placeholder while content loads. A ShimmerFrameLayout fills the
 * container and wraps an inner vertical layout; on each measure pass, that layout inflates or
 * removes loading_page_item rows so that they cover its measured height. The shimmer is built with
 * auto-start off, so nothing animates until startLoading is called, and stopLoading halts it. Both
 * methods skip the call while loadingView is null.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.log.Logger;
import app.util.DisplayUtil;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class LoadingContainer extends ThemeFrameLayout {
    private ShimmerFrameLayout loadingView;

    private final void init(Context context) {
        FilledLoadingLayout layout = new LoadingContainer.FilledLoadingLayout(context);

        loadingView = new ShimmerFrameLayout(context);
        loadingView.addView(layout, new FrameLayout.LayoutParams(-1, -1));
        addView(loadingView, new FrameLayout.LayoutParams(-1, -1));
        // A base alpha of 1 and a highlight alpha of 0 keep the rows fully visible and sweep a
        // transparent band across them; clip-to-children confines the effect to the drawn rows.
        Shimmer options = (new Shimmer.AlphaHighlightBuilder()).setClipToChildren(true).setBaseAlpha(1.0F).setHighlightAlpha(0.0F).setAutoStart(false).build();
        loadingView.setShimmer(options);
        // -1 is 0xFFFFFFFF, opaque white. Because the container is clickable, it consumes touches,
        // so views beneath it cannot be tapped while it is shown.
        setBackgroundColor(-1);
        setClickable(true);
    }

    public final void startLoading() {
        if (loadingView != null) {
            loadingView.startShimmer();
        }

    }

    public final void stopLoading() {
        if (loadingView != null) {
            loadingView.stopShimmer();
        }

    }

    private static final class FilledLoadingLayout extends ThemeLinearLayout {
        private float itemHeight;
        private static String TAG = "FilledLoading";

        public static final class Companion {
            private Companion() {
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.updateItemCount();
        }

        // Adds or removes placeholder rows so that they fill the measured height.
        private final void updateItemCount() {
            // Rounds up so that a partial row is still drawn. For example, a measured height of
            // 1000 px with 140 dp at 3x density (420 px) gives ceil(2.38) = 3 rows; max(..., 0)
            // keeps a negative quotient from becoming a negative count.
            int targetSize = Math.max((int)Math.ceil((double)((float)this.getMeasuredHeight() / this.itemHeight)), 0);
            int childCount = this.getChildCount();
            Logger.debug(TAG, "targetSize:%s, childCount:%s", targetSize, childCount);
            if (targetSize > childCount) {
                LayoutInflater inflater = LayoutInflater.from(this.getContext());

                for (int i = childCount; i < targetSize; ++i) {
                    this.addView(inflater.inflate(R.layout.loading_page_item, null),
                            new LinearLayout.LayoutParams(-1, -2));
                }
            } else {
                // When the counts are equal nothing changes, so the method returns without forcing
                // another layout.
                if (targetSize >= childCount) {
                    return;
                }

                // Surplus rows are removed from the end: a target of 2 with 5 children removes the
                // 3 rows at indices 2 to 4.
                this.removeViews(targetSize, childCount - targetSize);
            }
            // Flags the view for a fresh layout pass, because its children changed during
            // measurement.
            this.forceLayout();
        }

        private final void init(Context context) {
            // 1 is LinearLayout.VERTICAL, which stacks rows top to bottom. itemHeight has to be
            // set here before the first measure, because updateItemCount divides by it.
            this.setOrientation(1);
            this.itemHeight = DisplayUtil.dipToPxFloat(140F, context);
            this.setClickable(true);
        }

        static {
            TAG = "FilledLoading";
        }

        public FilledLoadingLayout(Context context) {
            super(context);
            this.init(context);
        }
    }

    public LoadingContainer(Context context) {
        super(context);
        this.init(context);
    }
}
