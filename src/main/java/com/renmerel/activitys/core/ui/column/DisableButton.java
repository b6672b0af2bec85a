/*
 * A FrameLayout whose background is a filled rounded rectangle with 3dp corners, tinted by the app
 * theme. Every constructor builds the shape and registers a theme subscription. Each callback
 * recolors that same drawable: theme_dark_2C for DARK and blackA8 for LIGHT.
 */
package com.renmerel.activitys.core.ui.column;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DisableButton extends FrameLayout {
   /**
    * Kept so that theme callbacks tint the drawable installed as the background rather than a new
    * one.
    */
   private Drawable background;

   public DisableButton(Context context) {
      super(context);
      this.setupBackground(context);
   }

   public DisableButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setupBackground(context);
   }

   public DisableButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setupBackground(context);
   }

   public DisableButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.setupBackground(context);
   }

   /**
    * The anonymous theme callback uses this accessor to reach the private background field.
    */
   public static final Drawable getBackgroundDrawable(DisableButton button) {
      return button.background;
   }

   private final void setupBackground(Context context) {
      // Converting dp to pixels keeps the corner size density-independent. The eight values are
      // the x and y radii of the four corners.
      float radialRadius = ContextExtKt.dp2px(context, 3.0F);
      float[] outerRadius = new float[]{radialRadius, radialRadius, radialRadius, radialRadius, radialRadius, radialRadius, radialRadius, radialRadius};
      // Null inset and inner radii give a solid shape with no hole.
      Shape shapePrimary = new RoundRectShape(outerRadius, null, null);
      this.background = new ShapeDrawable(shapePrimary);
      this.setBackground(this.background);
      ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, DisableButton, Unit>() {
         public void applyTint(ThemeStyle style, DisableButton button) {
            // The tint is applied to this view's drawable and context; the button argument is not
            // read.
            Drawable drawable = DisableButton.getBackgroundDrawable(DisableButton.this);
            Context viewContext = DisableButton.this.getContext();
            final int cr;
            switch (style){
               case DARK:
                  cr = ColorRes.theme_dark_2C;
                  break;
               case LIGHT:
                  cr = ColorRes.blackA8;
                  break;
               default:
                  // Any style other than DARK or LIGHT throws, so every ThemeStyle constant needs
                  // a case.
                  throw new NoWhenBranchMatchedException();
            }

            drawable.setTint(ContextExtKt.getColorCompat(viewContext, cr));
         }

         @Override
         public Unit invoke(ThemeStyle style, DisableButton button) {
            this.applyTint(style, button);
            return Unit.INSTANCE;
         }
      });
   }
}
