/*
 * Frame with an accent circle background holding one image view, inset 6dp on the left, top and
 * right, that shows a bitmap scaled to the view's width and slides it up from below.
 * setPreviewBitmap moves the image down by the frame's measured height, sets a scale matrix, and
 * starts the slide at once if attached; otherwise onAttachedToWindow starts it when an image is
 * present and no slide is playing. The frame listens to its own slide animator to keep
 * animationState current.
 */
package com.renmerel.activitys.core.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmerel.activitys.core.R;

public class ShareCardPreviewLayout extends FrameLayout implements Animator.AnimatorListener {
    private AppCompatImageView previewView;
    private int animationState = 0; // 0 - idle, 1 - playing;

    public ShareCardPreviewLayout(Context context) {
        super(context);
        setupViews(context);
    }

    public ShareCardPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ShareCardPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public ShareCardPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews(context);
    }

    private void slideIn() {
        if (previewView != null) {
            // Slides the image back to translationY 0 over 600 ms, slowing towards the end; this
            // frame receives the start/end/cancel callbacks.
            previewView.animate().translationY(0).setDuration(600).setInterpolator(new DecelerateInterpolator(2)).setListener(this).start();
        }
    }

    private void setupViews(Context context) {
        setBackgroundResource(R.drawable.circle_color_accent);
        // 6dp rounded up, e.g. density 2.75 gives 16.5, so 17px.
        final int inset = (int) Math.ceil(context.getResources().getDisplayMetrics().density * 6);
        // -1 is MATCH_PARENT for both sides; the bottom margin stays 0.
        LayoutParams lp = new LayoutParams(-1, -1);
        lp.setMargins(inset, inset, inset, 0);
        previewView = new AppCompatImageView(getContext());
        // MATRIX scale type, so the matrix built in setPreviewBitmap alone decides how the bitmap
        // is drawn.
        previewView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(previewView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Avoids restarting a slide that is already playing and skips the slide when no bitmap was
        // set.
        if (animationState == 0 && previewView != null && previewView.getDrawable() != null) {
            slideIn();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationState = 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationState = 0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animationState = 0;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Starts the image one frame height down, so the slide begins from below the frame's
            // bottom edge.
            previewView.setTranslationY(getMeasuredHeight());
            previewView.setImageBitmap(bitmap);
            // Uniform scale that fits the bitmap width to the view width, e.g. a 1080px bitmap in
            // a 540px view gives 0.5 on both axes, drawn from the top-left corner.
            final float scale = (float) previewView.getWidth() / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            previewView.setImageMatrix(matrix);
            if (isAttachedToWindow()) {
                slideIn();
            }
        }
    }
}
