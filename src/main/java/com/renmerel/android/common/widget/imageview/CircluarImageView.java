/*
 * Draws its image clipped to a circle, with an optional ring border. The usual ImageView rendering
 * is captured into an offscreen bitmap the size of the view, and that bitmap then fills a circle
 * as a shader. The needsBitmapUpdate flag is set on creation, on a size change and on a new
 * drawable, and tells onDraw when to capture again. The border is drawn separately, so changing
 * its width or color only triggers a redraw.
 */
package com.renmerel.android.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.renmerel.activitys.core.R;

public class CircluarImageView extends AppCompatImageView {

  private boolean needsBitmapUpdate;
  private Paint borderPaint;
  private Paint imagePaint;

  public CircluarImageView(Context context) {
    super(context);

    initView(context, null);
  }

  public CircluarImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView(context, attrs);
  }

  public CircluarImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    imagePaint.setStyle(Paint.Style.FILL);
    needsBitmapUpdate = true;

    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Paint.Style.STROKE);

    // A zero stroke width means no border is drawn; XML civ_border defaults to 0 and
    // civ_border_color to white.
    borderPaint.setStrokeWidth(0f);

    if (attrs != null) {
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, R.styleable.CircluarImageView);
      int borderWidth =
          typedArray.getDimensionPixelSize(R.styleable.CircluarImageView_civ_border, 0);
      int color =
          typedArray.getColor(R.styleable.CircluarImageView_civ_border_color, Color.WHITE);
      typedArray.recycle();

      borderPaint.setColor(color);
      borderPaint.setStrokeWidth(borderWidth);
    }

    // CENTER_CROP scales the image to cover the whole view before clipping, so the circle has no
    // empty edges.
    setScaleType(ScaleType.CENTER_CROP);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float circleCenterX = getWidth() / 2f;
    float circleCenterY = getHeight() / 2f;
    // The radius is half the shorter side, e.g. a 200x100 view gets a circle of radius 50 centered
    // at (100, 50).
    float radius = Math.min(circleCenterX, circleCenterY);
    if (needsBitmapUpdate) {
      DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
      final Bitmap bitmap =
          Bitmap.createBitmap(displayMetrics, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(bitmap);
      super.onDraw(bitmapCanvas);
      // The bitmap matches the view's size and origin, so the shader paints each pixel of the
      // circle from the same spot in the captured image.
      imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
      needsBitmapUpdate = false;
    }

    if (imagePaint != null) {
      canvas.drawCircle(circleCenterX, circleCenterY, radius, imagePaint);
    }
    if (borderPaint != null && borderPaint.getStrokeWidth() > 0) {
      // The ring is pulled in by half its stroke so it stays inside the view, e.g. radius 50 with
      // stroke 4 draws at 48, covering 46 to 50.
      canvas.drawCircle(circleCenterX, circleCenterY, radius - borderPaint.getStrokeWidth() / 2f,
          borderPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (w != oldw || h != oldh) {
      needsBitmapUpdate = true;
    }
  }

  public void setBorder(int border) {
    if (borderPaint != null) {
      borderPaint.setStrokeWidth(border);
      this.invalidate();
    }
  }

  public void setBorderColor(int color) {
    if (borderPaint != null) {
      borderPaint.setColor(color);
      this.invalidate();
    }
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);

    needsBitmapUpdate = true;
  }
}
