/*
 * Builds a shape drawable with the same radius on every corner. RoundRectShape takes eight values,
 * an x and a y radius for each of four corners, and the nulls mean no inner hole.
 */
package com.renmerel.activitys.core.ext;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public final class DrawableExtKt {
    public static final ShapeDrawable createRoundRectDrawable(float radius) {
        float[] fArr = new float[8];
        for (int i = 0; i < 8; i++) {
            fArr[i] = radius;
        }
        return new ShapeDrawable(new RoundRectShape(fArr, null, null));
    }
}
