/*
 * Draws a fixed-size two-option toggle: a rounded background holding two bold labels, and a white
 * thumb view that sits behind whichever label is selected. A click starts a ValueAnimator whose
 * fraction triggers requestLayout, and onLayout slides the thumb between the labels by that
 * fraction. When the animation ends, the checked flag flips, mode returns to instant and the
 * listener is told. The mode field is shared state: clicks are ignored while it is animated, and
 * label colours are set by the update listener during a slide but by onLayout otherwise. Theme
 * callbacks swap the background colour and the two text colours.
 */
package com.renmerel.activitys.core.ui.lab.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.DisplayUtil
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.ext.colorOf
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.statusbar.observeTheme
import com.renmerel.android.common.widget.drawable.RoundRectDrawable

import kotlin.math.roundToInt

class CommentSwitch : ViewGroup {

  private lateinit var leftTv: TextView

  private lateinit var rightTv: TextView

  private lateinit var mSelectedIv: ImageView

  /**
   * True puts the thumb under the left label and gives that label the selected colour; false does
   * the same for the right label.
   */
  private var checked: Boolean = false

  /**
   * Animation progress from 0 to 1; onLayout reads it only while mode is animated.
   */
  private var fraction: Float = 0.toFloat()

  private lateinit var animator: ValueAnimator

  private var selectedTextColor: Int = Color.BLACK

  private var unselectedTextColor: Int = Color.BLACK

  /**
   * Instant while idle, animated from a click until the animation ends. It decides whether clicks
   * are accepted, what setValue does, and which code colours the labels.
   */
  private var mode: Int = MODE_INSTANT

  private var changeListener: OnStateChangedListener = NoOpChangeListener()

  constructor(context: Context) : super(context) {
    init(context, null)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    init(context, attrs)
  }

  private fun init(context: Context, attrs: AttributeSet?) {
    val backgroundSurface = RoundRectDrawable(LIGHT_BG_COLOR, context)
    background = backgroundSurface
    selectedTextColor = colorOf(context, LIGHT_SELECTED_BG_COLOR)
    unselectedTextColor = colorOf(context, LIGHT_TEXT_COLOR)

    val icon = AppCompatImageView(context)
    icon.setImageDrawable(RoundRectDrawable(Color.WHITE, Float.MAX_VALUE))
    mSelectedIv = icon
    leftTv = createLabel(context)
    leftTv.text = "最热"
    rightTv = createLabel(context)
    rightTv.text = "最新"
    // The thumb is added first so that, with the identity drawing order below, it is drawn beneath
    // both labels.
    addView(mSelectedIv)
    addView(leftTv)
    addView(rightTv)

    // A 1dp inset on every side leaves a rim of the background around the labels and the thumb.
    setPadding(DisplayUtil.dipToPx(1f, context), DisplayUtil.dipToPx(1f, context), DisplayUtil.dipToPx(1f, context), DisplayUtil.dipToPx(1f, context))
    setChildrenDrawingOrderEnabled(true)
    animator = ValueAnimator.ofFloat(0f, 1f)
    animator.duration = 230

    animator.addUpdateListener {
      fraction = (it.animatedValue as Float)
      // Swap the label colours near the end of the slide
      if (fraction > 0.8f) {
        // checked still holds the starting state here because it only flips in onAnimationEnd, so
        // !checked means the thumb is heading to the left label.
        if (!checked) {
          leftTv.setTextColor(selectedTextColor)
          rightTv.setTextColor(unselectedTextColor)
        } else {
          rightTv.setTextColor(selectedTextColor)
          leftTv.setTextColor(unselectedTextColor)
        }
      }
      this.requestLayout()
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        // Flipping only at the end keeps checked describing the start position for the whole
        // slide, which onLayout and the update listener depend on.
        checked = !checked
        mode = MODE_INSTANT
        requestLayout()
        changeListener.onStateChanged(checked)
      }
    })

    setOnClickListener {
      // Clicks during a slide are dropped, so the animator never restarts mid-run.
      if (mode == MODE_INSTANT) {
        mode = MODE_ANIMATED
        animator.start()
      }
    }

    observeTheme(this) { theme, _ ->
      val bgColor = when (theme) {
        ThemeStyle.LIGHT -> LIGHT_BG_COLOR
        ThemeStyle.DARK -> DARK_BG_COLOR
      }
      backgroundSurface.setColor(colorOf(context, bgColor))
      when (theme) {
        ThemeStyle.LIGHT -> {
          selectedTextColor = colorOf(context, LIGHT_SELECTED_BG_COLOR)
          unselectedTextColor = colorOf(context, LIGHT_TEXT_COLOR)
        }
        ThemeStyle.DARK -> {
          selectedTextColor = colorOf(context, DARK_SELECTED_BG_COLOR)
          unselectedTextColor = colorOf(context, DARK_TEXT_COLOR)
        }
      }
      // Relayout lets onLayout reapply the new text colours, but onLayout only does this when mode
      // is instant.
      requestLayout()
    }
  }

  override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
    // Children are drawn in the order they were added, so the thumb (index 0) is drawn under the
    // labels.
    return i
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    val labelTop = paddingTop

    val labelLeftLeft = paddingLeft
    val labelLeftRight = labelLeftLeft + leftTv.measuredWidth
    leftTv.layout(labelLeftLeft, labelTop, labelLeftRight, labelTop + leftTv.measuredHeight)

    val labelRightLeft = leftTv.right
    val labelRightRight = labelRightLeft + rightTv.measuredWidth
    rightTv.layout(labelRightLeft, leftTv.top, labelRightRight, leftTv.top + rightTv.measuredHeight)

    var iconLeft: Int
    var iconTop: Int
    var iconRight: Int
    var iconBottom: Int
    // This picks the resting position, which is also the start of any slide.
    if (checked) {
      iconLeft = leftTv.left
      iconTop = leftTv.top
      iconRight = leftTv.right
      iconBottom = leftTv.bottom
    } else {
      iconLeft = rightTv.left
      iconTop = rightTv.top
      iconRight = rightTv.right
      iconBottom = rightTv.bottom
    }
    if (mode == MODE_ANIMATED) {
      if (checked) {
        // Example: left label at x=2 and right label at x=80, fraction 0.5. The thumb's left edge
        // is 2 + 39 = 41, and at fraction 1 it reaches 80.
        iconLeft += ((rightTv.left - leftTv.left) * fraction).roundToInt()
        iconRight += ((rightTv.right - leftTv.right) * fraction).roundToInt()
      } else {
        // This mirrors the checked case, moving the thumb from the right label toward the left
        // one.
        iconLeft -= ((rightTv.left - leftTv.left) * fraction).roundToInt()
        iconRight -= ((rightTv.right - leftTv.right) * fraction).roundToInt()
      }
    }
    if (mode == MODE_INSTANT) {
      if (checked) {
        leftTv.setTextColor(selectedTextColor)
        rightTv.setTextColor(unselectedTextColor)
      } else {
        rightTv.setTextColor(selectedTextColor)
        leftTv.setTextColor(unselectedTextColor)
      }
    }
    mSelectedIv.layout(iconLeft, iconTop, iconRight, iconBottom)
  }


  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Incoming measure specs are ignored; the view is always 80x32dp.
    val width = DisplayUtil.dipToPx(WIDTH_DP, context)
    val height = DisplayUtil.dipToPx(HEIGHT_DP, context)

    // The divisor is (2f).roundToInt() = 2, applied with integer division. At density 2: (160 - 2
    // - 2) / 2 = 78 px per label.
    val inWidth = (width - paddingLeft - paddingRight) / (2f).roundToInt()
    val inHeight = height - paddingTop - paddingBottom

    // Sizes are set before measuring so that measureChildren measures each child at exactly these
    // sizes, because a fixed layout-param size overrides the AT_MOST parent spec.
    leftTv.layoutParams.apply {
      this.width = inWidth
      this.height = inHeight
    }
    rightTv.layoutParams.apply {
      this.width = inWidth
      this.height = inHeight
    }
    mSelectedIv.layoutParams.apply {
      this.width = inWidth
      this.height = inHeight
    }
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST))
  }

  fun setOnChangeListener(listener: OnStateChangedListener) {
    this.changeListener = listener
  }

  fun setValue(checked: Boolean) {
    if (this.checked != checked) {
      if (mode == MODE_ANIMATED) {
        // On Android, cancel also calls onAnimationEnd, which flips checked and notifies the
        // listener. The slide was already heading to the opposite state, so checked ends at the
        // requested value.
        animator.cancel()
      } else {
        // This path does not notify the change listener.
        this.checked = checked
        requestLayout()
      }
    }
  }

  /**
   * The default listener lets onAnimationEnd call changeListener without a null check.
   */
  private class NoOpChangeListener : OnStateChangedListener {
    override fun onStateChanged(stateValue: Boolean) {

    }
  }

  companion object {

    private var WIDTH_DP = 80f

    private var HEIGHT_DP = 32f

    private val MODE_INSTANT = 0

    private var MODE_ANIMATED = 1

    private val LIGHT_BG_COLOR = ColorRes.blackF4

    private val DARK_BG_COLOR = ColorRes.theme_dark_2C

    private val LIGHT_SELECTED_BG_COLOR = ColorRes.black12

    private val LIGHT_TEXT_COLOR = ColorRes.blackA8

    private val DARK_SELECTED_BG_COLOR = ColorRes.theme_dark_1C

    private val DARK_TEXT_COLOR = ColorRes.theme_dark_63

    /**
     * The colour set here is only the initial one; onLayout or the animator replace it with the
     * selected or unselected colour.
     */
    private fun createLabel(context: Context): TextView {
      val label = TextView(context)
      label.setTextColor(ContextCompat.getColor(context, ColorRes.blackA8))
      label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
      label.setGravity(Gravity.CENTER)
      label.setTypeface(Typeface.DEFAULT_BOLD)
      return label
    }
  }
}
