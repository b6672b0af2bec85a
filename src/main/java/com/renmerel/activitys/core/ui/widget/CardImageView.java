/*
 * Lets the user drag a tall share card up and down by changing the vertical translation of the
 * image matrix on each move.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;

/**
 * The share card's image, drawn through its image matrix; when the card is taller than the view
 * and scrolling is on, a vertical drag moves it, kept within the card's top and bottom.
 */
public class CardImageView extends AppCompatImageView {

    private boolean scrollable;
    private float lastY;

    public CardImageView(Context context) {
        super(context);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getDrawable();
        // With scrolling off or no drawable, touches get the normal ImageView handling.
        if (!scrollable || drawable == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Taking the down event and stopping parent interception keeps a scrolling parent
                // from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] values = new float[9];
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.getValues(values);
                float cardHeight = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                float minY = Math.min(0f, getHeight() - cardHeight);
                // Translation is clamped between 0 and view height minus card height. A 3000 px
                // card at scale 0.5 in a 1000 px view gives minY = -500, so a translation of -100
                // dragged up 600 px stops at -500 and the matrix moves by -400.
                float y = Math.max(minY, Math.min(0f, values[Matrix.MTRANS_Y] + event.getY() - lastY));
                matrix.postTranslate(0f, y - values[Matrix.MTRANS_Y]);
                setImageMatrix(matrix);
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
