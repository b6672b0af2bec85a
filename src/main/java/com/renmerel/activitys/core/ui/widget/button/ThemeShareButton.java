/*
 * A clickable frame with a fixed background drawable and a centered share icon whose width and
 * height come from dimension resources. `setLayoutParams` turns a wrap-content size in both
 * directions into a fixed button size from dimension resources. Any other width or height is left
 * as given.
 */
package com.renmerel.activitys.core.ui.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.DrawableIds;

/**
 * 专题分享按钮
 */

public class ThemeShareButton extends FrameLayout {
    public ThemeShareButton(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ThemeShareButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ThemeShareButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ThemeShareButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        Resources res = context.getResources();

        // Makes the frame take touches itself, so it gets the pressed state and click listeners
        // even though its only child is a plain image.
        setClickable(true);
        setBackgroundResource(DrawableIds.bg_c3_yellow);

        AppCompatImageView img = new AppCompatImageView(context);
        img.setImageResource(DrawableIds.top_share_black);

        // The icon keeps a fixed resource size, whatever size the button ends up with.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.themeShareButtonImgWidth),
                res.getDimensionPixelSize(R.dimen.themeShareButtonImgHeight),
                Gravity.CENTER
        );

        addView(img, layoutParams);
    }

    /**
     * Super stores this same params object first. The fixed size is then written into it, and
     * `requestLayout` makes the already stored params take effect. The swap happens only when both
     * width and height are `WRAP_CONTENT`; if just one of them is, both are kept.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = getResources().getDimensionPixelSize(R.dimen.themeShareButtonWidth);
            params.height = getResources().getDimensionPixelSize(R.dimen.themeShareButtonHeight);
            requestLayout();
        }
    }
}
