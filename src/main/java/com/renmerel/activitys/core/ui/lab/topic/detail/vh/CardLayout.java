/*
 * A ConstraintLayout whose background comes from its place in a run of sub-replies and from the
 * current theme. Each constructor subscribes to theme changes. The callback stores whether the
 * theme is dark and replays setStyle with the last stored position, so the background tracks both
 * inputs. The position and the dark flag are the state shared by these two paths.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import app.log.Logger;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.activitys.core.ui.lab.topic.detail.PositionedComment.ItemPosition;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CardLayout extends ConstraintLayout {
  static {
    // Builds a Companion only to run its constructor; the instance is not kept.
    new Companion(null);
  }

  private ItemPosition style;
  /**
   * Stays false until a theme callback sets it, so a setStyle call before then picks the light
   * drawables.
   */
  private boolean dark;

  public CardLayout(Context context) {
    super(context);
    subscribeTheme();
  }

  public CardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    subscribeTheme();
  }

  public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    subscribeTheme();
  }

  private void subscribeTheme() {
    // Re-applies the background for the current position whenever the theme changes.
    ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, CardLayout, Unit>() {
      @Override
      public Unit invoke(ThemeStyle themeStyle, CardLayout cardLayout) {
        dark = themeStyle == ThemeStyle.DARK;
        // Reuses the stored position. If no position was set yet it is null, and the single
        // background is chosen.
        setStyle(style);
        Logger.debug("CardLayout", "subscribeTheme " + themeStyle + " " + dark);
        return Unit.INSTANCE;
      }
    });
  }

  public final void setStyle(ItemPosition style) {
    Logger.debug("CardLayout", "setStyle " + style + " " + dark);
    this.style = style;
    int resId = 0;
    if (style != null) {
      // Example: with dark true and BOTTOM_WITH_EXPAND, the bottom dark drawable is chosen, since
      // all three bottom variants share one background. A position with no case of its own, such
      // as SINGLE_WITH_EXPAND, falls to default and gets the single drawable.
      switch (style) {
        case SINGLE:
        default:
          resId = dark ? DrawableIds.bg_topic_sub_reply_single_dark : DrawableIds.bg_topic_sub_reply_single;
          break;
        case TOP:
          resId = dark ? DrawableIds.bg_topic_sub_reply_top_dark : DrawableIds.bg_topic_sub_reply_top;
          break;
        case MIDDLE:
          resId = dark ? DrawableIds.bg_topic_sub_reply_middle_dark : DrawableIds.bg_topic_sub_reply_middle;
          break;
        case BOTTOM:
        case BOTTOM_WITH_EXPAND:
        case BOTTOM_LOADING:
          resId = dark ? DrawableIds.bg_topic_sub_reply_bottom_dark : DrawableIds.bg_topic_sub_reply_bottom;
          break;
      }
    } else {
      resId = dark ? DrawableIds.bg_topic_sub_reply_single_dark : DrawableIds.bg_topic_sub_reply_single;
    }
    setBackgroundResource(resId);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
