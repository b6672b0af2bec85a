/*
 * Image view that can cover a bottom strip with a bitmap decoded from a drawable resource. When
 * enabled, the image is drawn with that strip clipped out, and the bitmap is then scaled into the
 * strip.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;

import com.renmerel.activitys.core.DrawableIds;

public class ShareCutImageView extends AppCompatImageView {

    private Bitmap shareCutBitmap;
    private Paint paint;
    private boolean shareCutEnabled;

    public ShareCutImageView(Context context) {
        super(context);
        initResources(context);
    }

    private void initResources(Context context) {
        shareCutBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableIds.share_cut);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setShareCutEnabled(boolean enabled) {
        // Redraws only when the flag actually changes.
        if (shareCutEnabled != enabled) {
            shareCutEnabled = enabled;
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // decodeResource returns null when the resource cannot be decoded, and that case falls
        // through to plain drawing.
        if (shareCutEnabled && shareCutBitmap != null) {
            Rect rect = new Rect();
            // The strip spans the full width, with the bitmap's pixel height at the bottom. For
            // example, a 400x300 view with a 40px-tall bitmap gives (0,260,400,300).
            rect.set(0,
                    getHeight() - shareCutBitmap.getHeight(),
                    getWidth(),
                    getHeight());
            // XOR against the current clip removes the strip, so super.onDraw cannot paint under
            // it. The UNION below adds the strip back so the bitmap can be drawn.
            canvas.clipRect(rect, Region.Op.XOR);
            super.onDraw(canvas);
            canvas.clipRect(rect, Region.Op.UNION);
            // A null source rect draws the whole bitmap, scaled to fill the full-width strip.
            canvas.drawBitmap(shareCutBitmap, null, rect, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
