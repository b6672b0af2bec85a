/*
 * Adds spacing around the cells of a RecyclerView grid and draws nothing. The sizes are
 * GuideFragment's static dp values, converted to pixels on each offset query.
 */
package com.renmerel.activitys.core.ui.index.card;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerel.activitys.core.util.DensityUtil;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    GridSpacingDecoration() {
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView rv, RecyclerView.State state) {
        // The Rect is reused, so it is reset first. Position 0 and NO_POSITION (-1) therefore get
        // no spacing.
        out.set(0, 0, 0, 0);
        int position = rv.getChildAdapterPosition(view);
        if (position > 0) {
            out.bottom = DensityUtil.dpToPx(GuideFragment.Companion.getMinPage());
            out.top = out.bottom;
            // With GuideFragment's values, position 3 is odd and gets 18dp on the left and 6dp on
            // the right, and position 4 is mirrored. That leaves 12dp between the two cells and
            // 12dp between rows.
            if (position % 2 != 0) {
                out.left = DensityUtil.dpToPx(GuideFragment.Companion.getMaxColumns());
                out.right = DensityUtil.dpToPx(GuideFragment.Companion.getSpanSize());
            } else {
                out.right = DensityUtil.dpToPx(GuideFragment.Companion.getMaxColumns());
                out.left = DensityUtil.dpToPx(GuideFragment.Companion.getSpanSize());
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
