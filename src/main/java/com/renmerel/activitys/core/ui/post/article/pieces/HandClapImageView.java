/*
 * Shows a hand-clap image that follows the app theme. Every constructor sets FIT_XY scaling and
 * registers a callback through subscribeTheme. The callback picks the red clap drawable for the
 * light style and the black one for the dark style. It ignores the view argument it receives and
 * always updates this image view through the outer instance.
 */
package com.renmerel.activitys.core.ui.post.article.pieces;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HandClapImageView extends AppCompatImageView {
  public HandClapImageView(Context context) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    setupStyleListener();
  }

  public HandClapImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkParameterIsNotNull(context, "context");
    setupStyleListener();
  }

  public HandClapImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Intrinsics.checkParameterIsNotNull(context, "context");
    setupStyleListener();
  }

  /**
   * Shared by all three constructors, so the view is scaled and subscribed however it is created
   * or inflated.
   */
  private final void setupStyleListener() {
    setScaleType(ScaleType.FIT_XY);
    // A two-argument Kotlin function taking the style and a view; invoke casts both and returns
    // Unit, as the function type requires.
    final class StyleApplier extends Lambda implements Function2 {
      StyleApplier() {
        super(2);
      }

      @Override
      public Object invoke(Object style, Object view) {
        this.applyStyle((ThemeStyle) style, (HandClapImageView) view);
        return Unit.INSTANCE;
      }

      public final void applyStyle(ThemeStyle style, HandClapImageView view) {
        Intrinsics.checkParameterIsNotNull(style, "style");
        Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
        AppCompatImageView imageView = (AppCompatImageView) HandClapImageView.this;
        int resId;
        // Only LIGHT and DARK are handled; any other constant throws NoWhenBranchMatchedException
        // instead of leaving the previous image.
        switch (style) {
          case LIGHT:
            resId = R.drawable.part_clap_red;
            break;
          case DARK:
            resId = DrawableIds.part_clap_black_64x64;
            break;
          default:
            throw new NoWhenBranchMatchedException();
        }

        imageView.setImageResource(resId);
      }
    }
    // No image is set directly here; the drawable comes only from the callback when subscribeTheme
    // runs it.
    ThemeSubscriptionsKt.subscribeTheme(this, new StyleApplier());
  }
}
