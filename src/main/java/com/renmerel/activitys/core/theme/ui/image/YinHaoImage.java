/*
 * Supplies a pair of drawables to StyleImage, which swaps the whole image on each theme change
 * instead of recolouring one drawable.
 */
package com.renmerel.activitys.core.theme.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.theme.ui.image.style.StyleImage;

/**
 * Image that switches between two drawables with the theme style.
 */
public final class YinHaoImage extends StyleImage {

    public YinHaoImage(Context context) {
        super(context);
    }

    public YinHaoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YinHaoImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * StyleImage takes index 0 under the LIGHT theme and index 1 under DARK; entries past the
     * second are never read, and a new array is built on every call.
     */
    @Override
    public Integer[] getImages() {
        Integer[] array = {
                DrawableIds.share_yinhao_grey,
                DrawableIds.part_yinhao_grey_24x24
        };
        return array;
    }
}
