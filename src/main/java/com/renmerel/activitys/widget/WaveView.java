/*
 * Draws a filled sine wave for a water-level effect. buildWaveShader paints one wave period across
 * the view into a bitmap using the default ratios, then wraps it in a BitmapShader that repeats
 * horizontally and clamps vertically. onDraw does not redraw the bitmap: it maps the current
 * amplitude, wave length, shift and water level ratios onto the shader through a matrix, then
 * fills a rect with it. The wave is drawn only while showWave is true and a shader exists.
 */
package com.renmerel.activitys.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public static final int DEFAULT_WAVE_COLOR = Color.parseColor("#28FFFFFF");

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.3f;
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.6f;
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;

    /**
     * Paint used in onDraw; it carries the wave shader, which is detached while the wave is
     * hidden.
     */
    private Paint wavePaint;
    /**
     * While null, no border is drawn and the wave fills the whole view.
     */
    private Paint borderPaint;

    private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float waveAmplitude = 0;

    private float waveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;

    private float waveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;

    private float waterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    /**
     * Water line y in the bitmap, in pixels from the top, fixed by buildWaveShader at 0.6 of the
     * height; onDraw scales the wave around it.
     */
    private float waterLevelY = 0;

    private BitmapShader waveShader;
    private Matrix waveMatrix;
    private int waveColor = DEFAULT_WAVE_COLOR;
    /**
     * Radians per pixel, 2π divided by the width, so one full sine period spans the view.
     */
    private double angularFrequency;
    private float viewWidth;
    private boolean showWave;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        waveMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
    }

    private void buildWaveShader() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size can be zero, and a zero-sized bitmap cannot be created, so the
        // shader stays null until onSizeChanged supplies a real size.
        if (width <= 0 || height <= 0) {
            return;
        }

        angularFrequency = 2 * Math.PI / width;

        // the shader is built with the default ratios; onDraw scales it to the current ones
        waveAmplitude = DEFAULT_AMPLITUDE_RATIO * height;
        waterLevelY = DEFAULT_WATER_LEVEL_RATIO * height;
        viewWidth = width;

        Bitmap waveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas waveBitmapCanvas = new Canvas(waveBitmap);

        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2f);
        wavePaint.setAntiAlias(true);

        // One past width and height, so the last column is drawn too and each line runs past the
        // bottom edge.
        final int endX = width + 1;
        final int endY = height + 1;

        float[] waveYArray = new float[endX];

        wavePaint.setColor(waveColor);
        // Each column gets a vertical line from the curve down to the bottom, filling the area
        // under the wave; with height 200 the curve swings between y 60 and 180 around the line at
        // 120.
        for (int beginX = 0; beginX < endX; beginX++) {
            double angle = beginX * angularFrequency;
            float beginY = (float) (waterLevelY + waveAmplitude * Math.sin(angle));

            waveBitmapCanvas.drawLine(beginX, beginY, beginX, endY, wavePaint);

            waveYArray[beginX] = beginY;
        }

        // REPEAT tiles the single period sideways when the wave is stretched or shifted; CLAMP
        // repeats the edge rows beyond the top and bottom.
        waveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        this.wavePaint.setShader(waveShader);
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (showWave && waveShader != null) {

            // Restores the shader that the hidden branch below removes.
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(waveShader);
            }

            // scale the wave
            float vScale = amplitudeRatio / DEFAULT_AMPLITUDE_RATIO;
            float hScale = waveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO;

            waveMatrix.setScale(hScale, vScale, 0, waterLevelY);

            // translate the wave
            float dx = waveShiftRatio * getWidth();
            // Moves the line from the built level to the requested one; at height 200 and
            // waterLevelRatio 0.8, dy is -40 and the line moves from y 120 up to 80. Because the
            // bitmap repeats sideways, shifting by a whole width at the default length looks the
            // same as no shift.
            float dy = (DEFAULT_WATER_LEVEL_RATIO - waterLevelRatio) * getHeight();

            waveMatrix.postTranslate(dx, dy);

            waveShader.setLocalMatrix(waveMatrix);

            float borderWidth = borderPaint == null ? 0 : borderPaint.getStrokeWidth();

            if (borderWidth > 0) {
                // The stroke is centred on the rect edge, so insetting by half its width keeps it
                // inside the view; the wave is inset by the full width to sit inside the border.
                canvas.drawRect(
                        borderWidth / 2f,
                        borderWidth / 2f,
                        (getWidth() - borderWidth / 2f - 0.5f),
                        (getHeight() - borderWidth / 2f - 0.5f),
                        borderPaint
                );
            }

            canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, wavePaint);

        } else {
            wavePaint.setShader(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change rebuilds the bitmap and shader for the new dimensions.
        buildWaveShader();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        // Redraws only on an actual change; setWaterLevelRatio and setWaveShiftRatio follow the
        // same rule.
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public void setWaveColor(int color) {
        waveColor = color;
    }

    /**
     * Sets the horizontal scale of the wave relative to the view's width.
     *
     * @param waveLengthRatio the wave length ratio
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
    }

    /**
     * Shifts the wave horizontally by <code>waveShiftRatio</code> times the view's width.
     *
     * @param waveShiftRatio the horizontal shift ratio
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }
}
