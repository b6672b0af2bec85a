/*
 * A custom View that draws an animated loading indicator in a single colour. The styled attributes
 * choose the indicator type and colour when the view is constructed. The indicator's animations
 * are created once, on the first layout. They start when the view is attached or made visible, end
 * when it is hidden, and are cancelled when it is detached. Drawing passes the canvas and the
 * shared fill paint to the indicator, and the view's default size is 45 dp in each direction.
 */
package com.renmerel.activitys.widget.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.renmerel.activitys.R;

public class AVLoadingIndicatorView extends View {

    /**
     * Set once by createIndicator, which every constructor reaches through initAttributes.
     */
    Indicator indicator;
    Paint paint;
    int indicatorColor;
    int indicatorId;

    /**
     * Ensures setupAnimators runs only on the first onLayout, not on every relayout.
     */
    private boolean       layoutDone;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Truncates toward zero. For example, 45 dp at density 2.625 gives 118.125, which becomes 118
     * px.
     */
    private int dp2px(int dp){
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default at the spec size (default 118 with a
     * limit of 100 gives 100), and UNSPECIFIED keeps the default.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {  //Measured size is fixed, size is specSize
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {  //Measured size can be any size up to specSize
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.AVLoadingIndicatorView);
        // Indices 0 and 1 are positions within the AVLoadingIndicatorView styleable array. With
        // nothing set, the id falls back to 0 and the colour to white.
        indicatorId = array.getInt(0, 0);
        indicatorColor = array.getColor(1, Color.WHITE);
        array.recycle();

        // This one paint is reused for every draw, so its colour, fill style and anti-aliasing
        // apply to all indicator shapes.
        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        createIndicator();
    }

    private void createIndicator() {
        // indicatorId selects 2, 18 or 22. Any other value, including the default 0, uses the
        // pulse indicator.
        switch (indicatorId) {
            default:
            case 2:
                indicator = new PulseIndicator();
                break;
            case 18:
                indicator = new LineIndicator();
                break;
            case 22:
                indicator = new ScaleIndicator();
                break;
        }
        // The indicator is linked to this view right after it is created, so it is attached before
        // any animation or draw call reaches it.
        indicator.setTarget(this);
    }

    void setupAnimators() {
        indicator.createAnimation();
    }

    void drawIndicator(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        indicator.setAnimationStatus(Indicator.Action.START);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animation once the view has left the window.
        indicator.setAnimationStatus(Indicator.Action.CANCEL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // layoutDone is set before setupAnimators runs.
        if (!layoutDone) {
            layoutDone = true;
            setupAnimators();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // The 45 dp default only applies when the parent's spec is not EXACTLY.
        int viewSize = dp2px(45);
        width = measureDimension(viewSize, widthMeasureSpec);
        height = measureDimension(viewSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setVisibility(int v) {
        // Only an actual change is acted on, so setting the same visibility again does not restart
        // or end the animation.
        if (getVisibility() != v) {
            super.setVisibility(v);
            // Both GONE and INVISIBLE end the animation; any other value, such as VISIBLE, starts
            // it.
            if (v == GONE || v == INVISIBLE) {
                indicator.setAnimationStatus(Indicator.Action.END);
            } else {
                indicator.setAnimationStatus(Indicator.Action.START);
            }
        }
    }
}
