/*
 * Image view that picks its picture from the theme style and stretches it to fill its bounds. Each
 * constructor calls setupStyle, which sets FIT_XY scaling and subscribes a callback that loads one
 * drawable for LIGHT and another for DARK.
 */
package com.renmerel.activitys.core.ui.profile.about;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpacemanImageView extends AppCompatImageView {
    public SpacemanImageView(Context context) {
        super(context);

        setupStyle();
    }

    public SpacemanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupStyle();
    }

    public SpacemanImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupStyle();
    }

    private void setupStyle() {
        // FIT_XY ignores the drawable's own proportions, so the shape on screen comes from the
        // size AboutActivity gives the view.
        setScaleType(ScaleType.FIT_XY);

        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, SpacemanImageView, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, SpacemanImageView imageView) {
                int id;
                switch (style) {
                    case LIGHT:
                        id = DrawableIds.mine_pic;
                        break;

                    case DARK:
                        id = DrawableIds.mine_pic_white_229x260;
                        break;

                    // Any style other than LIGHT or DARK throws NoWhenBranchMatchedException
                    // instead of leaving the image as it was.
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                SpacemanImageView.this.setImageResource(id);
                return Unit.INSTANCE;
            }
        });
    }

}
