/*
 * Supplies ThirdStateImage with the three drawables of a reply row's small like icon, and the base
 * class picks among them.
 */
package com.renmerel.activitys.core.theme.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.theme.ui.image.style.ThirdStateImage;

/**
 * The small like icon of a topic's reply rows: black in the light style, grey in the dark one,
 * filled once liked.
 */
public final class CommentLikeBlackImage extends ThirdStateImage {

    public CommentLikeBlackImage(Context context) {
        super(context);
    }

    public CommentLikeBlackImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLikeBlackImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public int[] getImages() {
        // A fresh array on every call, in the order the base class indexes: light, dark, then the
        // liked state.
        return new int[]{
                DrawableIds.comment_like_black_14x14,
                DrawableIds.comment_like_grey_14x14,
                DrawableIds.comment_like_full
        };
    }
}
