/*
 * One strategy per drawable kind: test the drawable, read its colour, and apply a themed colour.
 */
package com.renmerel.activitys.core.statusbar;

import android.graphics.drawable.Drawable;
import android.view.View;

interface DrawableHandler {

    boolean canHandle(Drawable drawable);

    int getColor(Drawable drawable);

    void apply(View view, Drawable drawable, int theme);
}
