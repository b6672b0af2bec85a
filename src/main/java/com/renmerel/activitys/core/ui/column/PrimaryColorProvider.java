/*
 * A stateless zero-argument function that returns ColorRes.colorPrimary. Its shared INSTANCE
 * initializes Kotlin lazy values such as ColumnCenterFragment's selected label color.
 */
package com.renmerel.activitys.core.ui.column;

import com.renmerel.activitys.core.ColorRes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrimaryColorProvider extends Lambda<Integer> implements Function0<Integer> {
   public static final PrimaryColorProvider INSTANCE = new PrimaryColorProvider();

   PrimaryColorProvider() {
      super(0);
   }

   public final int getColor() {
      return ColorRes.colorPrimary;
   }

   @Override
   public Integer invoke() {
      return getColor();
   }
}
