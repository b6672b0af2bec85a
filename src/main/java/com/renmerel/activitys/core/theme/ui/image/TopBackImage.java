/*
 * Supplies StyleStateImage with the two back-arrow drawables, and the base class chooses between
 * them by style.
 */
package com.renmerel.activitys.core.theme.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.theme.ui.image.style.StyleStateImage;

/**
 * The back arrow of a page's top bar: the light arrow over a picture or a dark page, the dark one
 * over a light page.
 */
public class TopBackImage extends StyleStateImage {

    /**
     * One static array shared by every instance: the night-mode arrow first, the plain one second.
     */
    private static final int[] IMAGES = {DrawableIds.ic_article_back_night_mode, DrawableIds.ic_article_back};

    public TopBackImage(Context context) {
        super(context);
    }

    public TopBackImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBackImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] getImages() {
        return IMAGES;
    }
}
