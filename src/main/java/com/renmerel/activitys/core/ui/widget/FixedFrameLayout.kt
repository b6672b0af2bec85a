/*
 * A FrameLayout that can force one side to be a multiple of the other after the normal measure
 * pass. Ratios come from XML attributes or from the setters, which also request a new layout. A
 * ratio of zero or less leaves that side as first measured. When the size changes, children with a
 * MATCH_PARENT width or height are measured again against the new size. Each constructor also
 * reads a color attribute, black by default, and passes it to bindBackgroundTheme.
 */
package com.renmerel.activitys.core.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmerel.activitys.core.StyleableRes
import com.renmerel.activitys.core.statusbar.bindBackgroundTheme

class FixedFrameLayout : FrameLayout {

    companion object {
        private val defaultHeightRatio = 0f
        private val defaultWidthRatio = 0f
    }

    /**
     * The defaults of 0 mean that neither side is derived from the other.
     */
    private var heightRatio = defaultHeightRatio
    private var widthRatio = defaultWidthRatio

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        var defaultBgColor = Color.BLACK
        if (attrs != null) {
            // Without attrs, both ratios stay at 0 and the color stays black.
            val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.FixedFrameLayout)
            heightRatio = typedArray.getFloat(StyleableRes.FixedFrameLayout_FFL_heightRatio, defaultHeightRatio)
            widthRatio = typedArray.getFloat(StyleableRes.FixedFrameLayout_FFL_widthRatio, defaultWidthRatio)
            defaultBgColor = typedArray.getColor(StyleableRes.FixedFrameLayout_FFL_ColorInDark, Color.BLACK)
            // recycle must follow all reads from the typed array.
            typedArray.recycle()
        }

        bindBackgroundTheme(this, defaultBgColor)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Example: a measured width of 1080 with heightRatio 0.5625 gives 607.5, which is rounded
        // up to 608.
        val heightSpec = if (heightRatio > 0) {
            Math.ceil((measuredWidth * heightRatio).toDouble()).toInt()
        } else {
            measuredHeight
        }

        // This uses the height measured by super, not the height computed above, so setting both
        // ratios does not chain them.
        val widthSpec = if (widthRatio > 0) {
            Math.ceil((measuredHeight * widthRatio).toDouble()).toInt()
        } else {
            measuredWidth
        }

        // Skipped when the ratios leave the size unchanged. In that case, and for children without
        // MATCH_PARENT, the children keep their first measurement.
        if (heightSpec != measuredHeight || widthSpec != measuredWidth) {
            setMeasuredDimension(widthSpec, heightSpec)
            val count = childCount
            for (z in 0 until count) {
                val child = getChildAt(z)
                // The cast requires each child's params to be MarginLayoutParams.
                val lp = child.layoutParams as MarginLayoutParams
                if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                    // if the child's width or height == MATCH_PARENT/FILL_PARENT, must measure
                    // again because the size of child can not determine yet.
                    var childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin, lp.width)
                    var childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin, lp.height)
                    // A MATCH_PARENT side becomes an EXACTLY spec of the new size minus padding
                    // and margins, floored at 0. For example, width 608 with 16 padding on each
                    // side gives 576. The other side keeps the spec built from the parent's
                    // original spec.
                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                Math.max(0, measuredWidth - paddingLeft - paddingRight - lp.leftMargin - lp.rightMargin),
                                View.MeasureSpec.EXACTLY)
                    }
                    if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                Math.max(0, measuredHeight - paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin),
                                View.MeasureSpec.EXACTLY)
                    }
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                }
            }
        }
    }

    /**
     * The new ratio applies on the next measure pass, which requestLayout schedules.
     */
    fun setHeightRatio(h: Float) {
        heightRatio = h
        requestLayout()
    }

    fun setWidthRatio(w: Float) {
        widthRatio = w
        requestLayout()
    }
}
