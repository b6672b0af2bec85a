/*
 * Lets the user pick one of the SizeLevel values on a SeekBar and draws a text label under each
 * level, tinting the selected one with the primary color. initView inflates the layout and hooks
 * the bar so that releasing the thumb goes through setFontSize. setFontSize stores the level,
 * moves the thumb, recolors the labels and notifies the listener. The labels cannot be placed
 * until the bar has a width, so onMeasure builds them once, on the first pass with a nonzero
 * width, and sets labelsAdded. Before that, setFontSize only records the level, and onMeasure
 * applies its color later.
 */
package com.renmerel.activitys.core.ui.post.article.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.ext.getColor
import com.renmerel.activitys.core.model.SizeLevel
import com.renmerel.activitys.core.statusbar.ThemeStyle
import app.util.DisplayUtil

class FontSeekBar : LinearLayout {

  /**
   * Null until the first non-null setFontSize, which compares against it so that a repeated level
   * is ignored.
   */
  private var selectedSize: SizeLevel? = null
  private lateinit var mSeekBar: SeekBar
  private var listener: FontSizeListener? = null
  /**
   * Set once by onMeasure; while it is false the four label fields are still null and setFontSize
   * must not touch them.
   */
  private var labelsAdded: Boolean = false

  private var smallLabel: TextView? = null
  private var middleLabel: TextView? = null
  private var largeLabel: TextView? = null
  private var xlLabel: TextView? = null

  /**
   * Both colors are resolved once in initView and are not read again afterwards.
   */
  private var accentColor: Int = 0
  private var labelColor: Int = 0

  interface FontSizeListener {
    fun onFontSizeChanged(size: SizeLevel)
  }

  constructor(context: Context) : super(context) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
      : super(context, attrs, defStyleAttr) {

    initView()
  }

  /**
   * Ignores null and the current level, so the listener fires only on a real change. Setting
   * progress here does not loop back, because onProgressChanged is empty and only
   * onStopTrackingTouch calls in. All labels are reset to labelColor first, then the one for the
   * new level gets accentColor.
   */
  fun setFontSize(size: SizeLevel?) {
    if (size != null && size != selectedSize) {
      selectedSize = size
      mSeekBar.progress = selectedSize!!.position
      if (labelsAdded) {
        smallLabel!!.setTextColor(labelColor)
        middleLabel!!.setTextColor(labelColor)
        largeLabel!!.setTextColor(labelColor)
        xlLabel!!.setTextColor(labelColor)

        when (selectedSize) {
          SizeLevel.SMALL -> smallLabel!!.setTextColor(accentColor)
          SizeLevel.MIDDLE -> middleLabel!!.setTextColor(accentColor)
          SizeLevel.LARGE -> largeLabel!!.setTextColor(accentColor)
          SizeLevel.XL -> xlLabel!!.setTextColor(accentColor)
          null -> {}
        }
      }

      if (listener != null) {
        listener!!.onFontSizeChanged(selectedSize!!)
      }
    }
  }

  /**
   * Read from the bar's progress rather than selectedSize, so it follows the thumb even if
   * setFontSize was never called.
   */
  val fontSize: SizeLevel
    get() = SizeLevel.valueOf(mSeekBar.progress)

  /**
   * Left margin for a level's label. The level position is taken as a percent of the track width
   * between the bar's paddings, then shifted left by half the label text size in px. For example,
   * position 50 with measured width 640 and paddings of 20 each gives 0.5 × 600 + 20 = 320 before
   * that shift. XL is shifted left by one more full text size.
   */
  private fun labelOffset(size: SizeLevel): Float {
    val width = mSeekBar.measuredWidth - mSeekBar.paddingLeft - mSeekBar.paddingRight
    var offset = (size.position.toFloat() / 100).toFloat() * width
    offset += mSeekBar.paddingLeft
    offset -= DisplayUtil.dipToPxFloat(labelTextSize.toFloat(), context) / 2
    if (size == SizeLevel.XL) {
      offset -= DisplayUtil.dipToPxFloat(labelTextSize.toFloat(), context)
    }

    return offset
  }

  private fun initView() {
    accentColor = ContextCompat.getColor(context, ColorRes.colorPrimary)

    // The label color follows the theme style read at construction time.
    val theme = AppComponent.get().themeManager().style
    val labelColorRes: Int = when (theme) {
      ThemeStyle.LIGHT -> ColorRes.black12
      ThemeStyle.DARK -> android.R.color.white
    }

    labelColor = getColor(context, labelColorRes)

    // Inflates into this view, so seek_bar and indicator_fl are found among its own children.
    LayoutInflater.from(context).inflate(R.layout.view_custom_seek_bar, this)
    mSeekBar = findViewById<View>(ViewIds.seek_bar) as SeekBar
    mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

      override fun onStartTrackingTouch(seekBar: SeekBar) {}

      // Only releasing the thumb commits a level; progress changes while dragging are ignored.
      override fun onStopTrackingTouch(seekBar: SeekBar) {
        setFontSize(SizeLevel.valueOf(seekBar.progress))
      }
    })
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    // measuredWidth is 0 on early passes, and labelOffset needs the real width. The labels
    // therefore wait for a measured bar and are built only once.
    if (mSeekBar.measuredWidth > 0 && !labelsAdded) {
      val indicatorLayout = findViewById<View>(ViewIds.indicator_fl) as FrameLayout

      smallLabel = TextView(context)
      smallLabel!!.text = context.getString(SizeLevel.SMALL.stringRes)
      smallLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize.toFloat())
      smallLabel!!.setTextColor(labelColor)
      var layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT)
      layoutParams.leftMargin = labelOffset(SizeLevel.SMALL).toInt()
      indicatorLayout.addView(smallLabel, layoutParams)

      middleLabel = TextView(context)
      middleLabel!!.text = context.getString(SizeLevel.MIDDLE.stringRes)
      middleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize.toFloat())
      middleLabel!!.setTextColor(labelColor)
      layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT)
      layoutParams.leftMargin = labelOffset(SizeLevel.MIDDLE).toInt()
      indicatorLayout.addView(middleLabel, layoutParams)

      largeLabel = TextView(context)
      largeLabel!!.text = context.getString(SizeLevel.LARGE.stringRes)
      largeLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize.toFloat())
      largeLabel!!.setTextColor(labelColor)
      layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT)
      layoutParams.leftMargin = labelOffset(SizeLevel.LARGE).toInt()
      indicatorLayout.addView(largeLabel, layoutParams)

      xlLabel = TextView(context)
      xlLabel!!.text = context.getString(SizeLevel.XL.stringRes)
      xlLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize.toFloat())
      xlLabel!!.setTextColor(labelColor)
      layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT)
      layoutParams.leftMargin = labelOffset(SizeLevel.XL).toInt()
      indicatorLayout.addView(xlLabel, layoutParams)

      // Applies a level chosen by setFontSize before the labels existed.
      when (selectedSize) {
        SizeLevel.SMALL -> smallLabel!!.setTextColor(accentColor)
        SizeLevel.MIDDLE -> middleLabel!!.setTextColor(accentColor)
        SizeLevel.LARGE -> largeLabel!!.setTextColor(accentColor)
        SizeLevel.XL -> xlLabel!!.setTextColor(accentColor)
        null -> {}
      }

      labelsAdded = true
    }
  }

  fun setListener(l: FontSizeListener) {
    this.listener = l
  }

  companion object {
    /**
     * Used both as the label size in sp and, through dipToPxFloat, in labelOffset's shifts.
     */
    private val labelTextSize = 13
  }
}
