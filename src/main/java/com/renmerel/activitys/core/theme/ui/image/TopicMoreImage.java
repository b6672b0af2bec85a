/*
 * Themed more-button icon: it supplies one drawable, which FilterImage loads stretched to the view
 * and recolours for the current theme.
 */
package com.renmerel.activitys.core.theme.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.theme.ui.image.style.FilterImage;

/**
 * More button for topic comments.
 */
public final class TopicMoreImage extends FilterImage {


    public TopicMoreImage(Context context) {
        super(context);
    }

    public TopicMoreImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicMoreImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Read inside the FilterImage constructor, before this subclass is fully built, so it returns
     * a constant resource id.
     */
    @Override
    protected int getImageRes() {
        return DrawableIds.comment_more_14x14;
    }
}
