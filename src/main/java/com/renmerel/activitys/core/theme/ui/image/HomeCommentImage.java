/*
 * Supplies FilterImage with the one drawable it tints for a post card's comment icon.
 */
package com.renmerel.activitys.core.theme.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.theme.ui.image.style.FilterImage;

/**
 * The comment icon of a post card (post_by_tag_item), themed by FilterImage's colour filter.
 */
public final class HomeCommentImage extends FilterImage {

    public HomeCommentImage(Context context) {
        super(context);
    }

    public HomeCommentImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCommentImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected int getImageRes() {
        // FilterImage themes this single resource with a colour filter, so no dark variant is
        // needed.
        return DrawableIds.home_comment;
    }
}
