/*
 * Themed comment icon: it only names the drawable that FilterImage loads, stretches to the view
 * and recolours through its light or dark colour matrix.
 */
package com.renmerel.activitys.core.theme.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.theme.ui.image.style.FilterImage;

/**
 * Comment icon image for topic comments.
 */
public final class TopicCommentImage extends FilterImage {

    public TopicCommentImage(Context context) {
        super(context);
    }

    public TopicCommentImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicCommentImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Called from the FilterImage constructor before this class's constructor body runs, so it
     * returns a constant and must not rely on subclass fields.
     */
    @Override protected int getImageRes() {
        return DrawableIds.comment_14x14;
    }
}
