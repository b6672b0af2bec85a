/*
 * Gives a comment row's thumbs-down icon its three drawables: plain, grey for the dark style, and
 * red for the third state.
 */
package com.renmerel.activitys.core.theme.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.theme.ui.image.style.ThirdStateImage;

/**
 * ThirdStateImage does the switching; this class only supplies the array, building a new one on
 * each getImages call.
 */
public final class CommentDownImage extends ThirdStateImage {

    public CommentDownImage(Context context) {
        super(context);
    }

    public CommentDownImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDownImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: index 0 is the light style, 1 the dark style, 2 the third state, which
     * overrides the style whenever it is set.
     */
    @Override public int[] getImages() {
        return new int[]{
                DrawableIds.comment_down,
                DrawableIds.comment_rating_down_grey_night_mode,
                DrawableIds.comment_down_red
        };
    }
}
