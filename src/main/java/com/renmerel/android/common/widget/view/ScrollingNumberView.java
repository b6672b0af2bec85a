/*
 * Shows a grouped integer right-aligned and animates changes digit by digit over 1.5 s, each
 * changed digit sliding out while its replacement slides in. animateTo starts a run from
 * currentNumber to targetNumber, or queues the number while a run is going; onAnimationEnd commits
 * the target and starts the next queued number. setNumber jumps straight to a value and drops the
 * queue. Whether the animator has started decides both the width onMeasure gives and whether
 * onDraw draws whole text or moving digits.
 */
package com.renmerel.android.common.widget.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.renmerel.android.common.AppResources;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.Queue;

public class ScrollingNumberView extends View implements Animator.AnimatorListener,
    ValueAnimator.AnimatorUpdateListener {

  private Paint textPaint;
  private ValueAnimator animator;
  private String currentText;
  private String targetText;
  private long currentNumber;
  private long targetNumber;
  private NumberFormat numberFormat;
  /**
   * Numbers asked for while a run is going; they play oldest first, one run each.
   */
  private Queue<Long> pendingNumbers;

  public ScrollingNumberView(Context context) {
    super(context);

    this.currentText = "";
    this.targetText = "";
    this.pendingNumbers = new LinkedList<>();

    initView(context, null);
  }

  public ScrollingNumberView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.currentText = "";
    this.targetText = "";
    this.pendingNumbers = new LinkedList<>();

    initView(context, attrs);
  }

  public ScrollingNumberView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    this.currentText = "";
    this.targetText = "";
    this.pendingNumbers = new LinkedList<>();

    initView(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public ScrollingNumberView(Context context,
      AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    this.currentText = "";
    this.targetText = "";
    this.pendingNumbers = new LinkedList<>();

    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.textPaint.setColor(Color.BLACK);
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setTypeface(Typeface.DEFAULT);
    float density = getResources().getDisplayMetrics().density;
    // 30dp is used only when there are no XML attributes; with attributes the fallback text size
    // is 24dp.
    this.textPaint.setTextSize(30 * density);
    this.textPaint.setTextAlign(Paint.Align.LEFT);

    // Integer format with grouping in the default locale, e.g. 1234567 becomes "1,234,567" in
    // English.
    this.numberFormat = NumberFormat.getIntegerInstance();
    this.numberFormat.setGroupingUsed(true);

    // Runs a 0 to 1 fraction over 1500 ms, decelerating; this view receives both its frame updates
    // and its start and end events.
    this.animator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
    this.animator.addUpdateListener(this);
    this.animator.addListener(this);
    this.animator.setInterpolator(new DecelerateInterpolator(2f));

    if (attrs != null) {
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, AppResources.Styleable.ScrollingNumberView);
      textPaint.setColor(typedArray.getColor(AppResources.Styleable.ScrollingNumberView_ScrollNumber_textColor,
              Color.BLACK));

      float defaultSize =
          (int) (24 * getResources().getDisplayMetrics().density);
      float textSize =
          typedArray.getDimensionPixelSize(AppResources.Styleable.ScrollingNumberView_ScrollNumber_textSize,
              (int) defaultSize);
      textPaint.setTextSize(textSize);

      int textStyle =
          typedArray.getInt(AppResources.Styleable.ScrollingNumberView_ScrollNumber_textStyle,
              0);
      // Style 0 is normal and 1 is bold; any other value keeps the default typeface set above.
      switch (textStyle) {
        case 0:
          textPaint.setTypeface(Typeface.DEFAULT);
          break;
        case 1:
          textPaint.setTypeface(Typeface.DEFAULT_BOLD);
          break;
      }

      typedArray.recycle();
    }
  }

  /**
   * If a run is going, the number only joins the queue; the target is fixed when its own run
   * starts.
   */
  public void animateTo(long number) {
    if (!animator.isStarted()) {
      targetNumber = number;
      targetText = numberFormat.format(targetNumber);
      animator.start();
    } else {
      pendingNumbers.add(number);
    }
  }

  /**
   * A cancel from setNumber empties the queue first. Its end callback then runs and copies the
   * old target over current, with no queued number left to start.
   */
  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Commit the finished target as the shown value and remeasure, since the text width may
    // change.
    currentNumber = targetNumber;
    currentText = new String(targetText);
    requestLayout();

    // Start the oldest queued number, if any, so chained calls play in order.
    Long number = pendingNumbers.poll();
    if (number != null) {
      animateTo(number);
    }
  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }

  @Override
  public void onAnimationStart(Animator animation) {
    // Remeasure at the start so onMeasure sees the animator started and sizes the view for the
    // wider of both texts.
    requestLayout();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float width = getMeasuredWidth();
    float height = getMeasuredHeight();
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float textWidth = (int) textPaint.measureText(currentText);
    float fontHeight = fontMetrics.bottom - fontMetrics.top;
    PointF basePoint = new PointF();
    // Right-align the text and center the font box vertically: with height 100, top -28 and bottom
    // 7, the baseline is 50 + 17.5 - 7 = 60.5.
    basePoint.x = width - textWidth;
    basePoint.y = height / 2f + (fontHeight / 2f - fontMetrics.bottom);
    if (animator.isStarted()) {

      float[] currentWdiths = new float[currentText.length()];
      textPaint.getTextWidths(currentText, currentWdiths);

      float[] targetWidths = new float[targetText.length()];
      textPaint.getTextWidths(targetText, targetWidths);

      // Digits are paired from the right, so going from "999" to "1,000" pairs 9 with 0 three
      // times and leaves "1," with no old counterpart.
      int iteratorLeng = Math.max(currentText.length(), targetText.length());
      float dx = 0;
      // characters are laid out from the right edge towards the left
      float charX = width;
      float value = animator.getAnimatedFraction();
      for (int i = 0; i < iteratorLeng; ++i) {
        String currentChar = null;
        String targetChar = null;

        if (currentText.length() > i) {
          currentChar = String.valueOf(currentText.charAt(currentText.length() - 1 - i));
          dx = currentWdiths[currentText.length() - 1 - i];
        }

        if (targetText.length() > i) {
          targetChar = String.valueOf(targetText.charAt(targetText.length() - 1 - i));
          // Where both texts have a character at this position, the target's width sets the step,
          // so spacing follows the new text.
          dx = targetWidths[targetText.length() - 1 - i];
        }

        float charY = 0;
        charX -= dx;
        if (currentChar != null && targetChar != null) {
          if (currentChar.equals(targetChar)) {
            canvas.drawText(currentChar, charX, basePoint.y, textPaint);
          } else {
            // A rising number moves the old digit up and brings the new one in from below, and a
            // falling number does the reverse; rising at fraction 0.25 with height 100, the old
            // digit is 25 above the baseline and the new one 75 below.
            charY = targetNumber > currentNumber ? basePoint.y - height * value : basePoint.y + height
                * value;
            canvas.drawText(currentChar, charX, charY, textPaint);

            charY = targetNumber > currentNumber ? basePoint.y + (1 - value) * height : basePoint.y - (1 - value) * height;
            canvas.drawText(targetChar, charX, charY, textPaint);
          }
        } else if (currentChar != null) {
          charY =
              targetNumber > currentNumber ? basePoint.y - height * value : basePoint.y + height * value;
          canvas.drawText(currentChar, charX, charY, textPaint);
        } else if (targetChar != null) {
          charY = targetNumber > currentNumber ? basePoint.y + (1 - value) * height : basePoint.y - (1 - value) * height;
          canvas.drawText(targetChar, charX, charY, textPaint);
        }

      }
    } else {
      // When idle, draw the whole text at the right-aligned base point.
      canvas.drawText(currentText, basePoint.x, basePoint.y, textPaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float textWidth = textPaint.measureText(currentText);
    if (animator.isStarted()) {
      // While animating, take the wider of the two texts so both fit during the run.
      textWidth = Math.max(textPaint.measureText(currentText), textPaint.measureText(targetText));
    }
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // Each metric is truncated before subtracting, e.g. top -28.4 and bottom 7.6 give 7 - (-28) =
    // 35.
    int textHeight = ((int) fontMetrics.bottom - (int) fontMetrics.top);

    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    // AT_MOST and UNSPECIFIED use the text size, even past an AT_MOST limit; EXACTLY uses the
    // given size.
    int widthOnMesaure =
        widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED ? (int) textWidth
            : widthSize;
    int heightOnMeasure =
        heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED ? textHeight
            : heightSize;
    setMeasuredDimension(widthOnMesaure, heightOnMeasure);
  }

  public void setNumber(long number) {
    if (animator.isStarted()) {
      pendingNumbers.clear();
      animator.cancel();
    }
    // This is set after the cancel, so it overwrites the old target that the cancel's end callback
    // copied into the current value.
    currentNumber = number;
    currentText = numberFormat.format(currentNumber);

    requestLayout();
  }
}
