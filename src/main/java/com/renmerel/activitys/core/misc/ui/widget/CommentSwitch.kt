/*
 * Draws a fixed-size two-option toggle: two bold labels side by side, with a white shape behind
 * one of them to mark the selected one. A tap starts a ValueAnimator whose updates call
 * requestLayout, so onLayout slides the white shape from one label toward the other by
 * animationProgress. When the animation ends, selected flips, mode returns to MODE_INSTANT and the
 * listener is notified. mode gates the whole flow: taps are ignored while MODE_ANIMATED, and
 * onLayout recolors the labels only in MODE_INSTANT.
 */
package com.renmerel.activitys.core.misc.ui.widget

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
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import b.e.b.h
import com.renmerel.activitys.core.CoreResources
import com.renmerel.android.common.util.ColorUtils
import com.renmerel.android.common.util.DisplayUtils
import com.renmerel.android.common.widget.drawable.ColorShapeDrawable
import kotlin.math.roundToInt

class CommentSwitch : ViewGroup {
    private lateinit var selectedIcon: ImageView
    private lateinit var leftLabel: TextView
    private lateinit var rightLabel: TextView
    /**
     * True puts the white shape behind leftLabel. It changes only in onAnimationEnd or in the
     * instant branch of setValue.
     */
    private var selected = false
    /**
     * Holds the animator's last value, from 0 to 1. onLayout reads it only while mode is
     * MODE_ANIMATED.
     */
    private var animationProgress = 0.0F
    private lateinit var animator: ValueAnimator
    private var unselectedTextColor = Color.BLACK
    private var selectedTextColor = Color.BLACK
    private var mode = MODE_INSTANT
    /**
     * Defaults to a no-op, so the animator can call it without a null check.
     */
    private var listener: OnStateChangeListener = NoOpListener()

    private class NoOpListener : OnStateChangeListener {
        override fun onStateChanged(selected: Boolean) {
        }
    }

    constructor(context: Context)
            : super(context) {
        // Every constructor runs init, so the three children exist before the first measure or
        // layout.
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    companion object {
        private const val WIDTH_DP = 80.0F
        private const val HEIGHT_DP = 32.0F

        private const val MODE_INSTANT = 0
        private const val MODE_ANIMATED = 1
        private const val TAG = "CommentSwitch"

        private object ViewFactory {
            fun createLabel(context: Context): TextView {
                val label = TextView(context)
                label.setTextColor(ContextCompat.getColor(context, CoreResources.color.blackA8))
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                label.gravity = Gravity.CENTER
                label.setTypeface(Typeface.DEFAULT_BOLD)
                return label
            }
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        background = ColorShapeDrawable(ColorUtils.parseColor("#F4F4F4"), h.a.a())

        // Setup colors
        unselectedTextColor = ContextCompat.getColor(context, CoreResources.color.black12)
        selectedTextColor = ContextCompat.getColor(context, CoreResources.color.blackA8)

        // Setup icon
        selectedIcon = AppCompatImageView(context)
        // This white shape is the sliding highlight. onLayout sizes it to one label cell.
        selectedIcon.setImageDrawable(ColorShapeDrawable(Color.WHITE, h.a.a()))

        // Setup labels
        leftLabel = ViewFactory.createLabel(context)
        leftLabel.text = "最热"

        rightLabel = ViewFactory.createLabel(context)
        rightLabel.text = "最新"

        // Views draw in the order they are added, so the icon is drawn first and sits beneath both
        // labels.
        addView(selectedIcon)
        addView(leftLabel)
        addView(rightLabel)

        val paddingDp = 1.0F
        val padding = DisplayUtils.dpToPx(paddingDp, context)
        // The 1dp inset leaves a ring of the background visible around the highlight.
        setPadding(padding, padding, padding, padding)

        // Together with getChildDrawingOrder returning drawingPosition, this keeps drawing in add
        // order.
        setChildrenDrawingOrderEnabled(true)

        animator = ValueAnimator.ofFloat(0.0F, 1.0F).apply {
            duration = 230L
            addUpdateListener {
                animationProgress = it.animatedValue as Float
                // From 80% on, the colors switch to what onLayout's instant branch assigns after
                // selected flips. For example, with selected false the shape moves left, and the
                // end state (selected true) gives leftLabel unselectedTextColor.
                if (animationProgress > 0.8F) {
                    if (!selected) {
                        leftLabel.setTextColor(unselectedTextColor)
                        rightLabel.setTextColor(selectedTextColor)
                    } else {
                        rightLabel.setTextColor(unselectedTextColor)
                        leftLabel.setTextColor(selectedTextColor)
                    }
                }
                // Each frame triggers onLayout, which moves the shape using animationProgress.
                this@CommentSwitch.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                // This also runs after cancel(), so the cancel in setValue still flips selected
                // and notifies the listener.
                override fun onAnimationEnd(animation: Animator) {
                    selected = !selected
                    mode = MODE_INSTANT
                    this@CommentSwitch.requestLayout()
                    listener.onStateChanged(selected)
                }
            })
        }

        setOnClickListener {
            // Taps during a running animation are dropped, so one tap means exactly one flip.
            if (mode == MODE_INSTANT) {
                mode = MODE_ANIMATED
                animator.start()
            }
        }
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int = drawingPosition

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        leftLabel.layout(
                paddingLeft,
                paddingTop,
                paddingLeft + leftLabel.measuredWidth,
                paddingTop + leftLabel.measuredHeight)
        rightLabel.layout(
                leftLabel.right,
                leftLabel.top,
                leftLabel.right + rightLabel.measuredWidth,
                leftLabel.top + rightLabel.measuredHeight)

        // The shape starts from the cell of the current state. Its target is the other cell.
        val resolvedContainer =
                if (selected) leftLabel
                else rightLabel

        var left = resolvedContainer.left
        var top = resolvedContainer.top
        var right = resolvedContainer.right
        val bottom = resolvedContainer.bottom

        // The offset is the cell distance scaled by progress. With 78px cells at progress 0.5,
        // left moves by 39px.
        if (mode == MODE_ANIMATED) {
            if (selected) {
                left += ((rightLabel.left - leftLabel.left) * animationProgress).roundToInt()
                right += ((rightLabel.right - leftLabel.right) * animationProgress).roundToInt()
            } else {
                left -= ((rightLabel.left - leftLabel.left) * animationProgress).roundToInt()
                right -= ((rightLabel.right - leftLabel.right) * animationProgress).roundToInt()
            }
        }

        // During an animation, the update listener owns the label colors instead.
        if (mode == MODE_INSTANT) {
            if (selected) {
                leftLabel.setTextColor(unselectedTextColor)
                rightLabel.setTextColor(selectedTextColor)
            } else {
                rightLabel.setTextColor(unselectedTextColor)
                leftLabel.setTextColor(selectedTextColor)
            }
        }

        selectedIcon.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = DisplayUtils.dpToPx(WIDTH_DP, context)
        val height = DisplayUtils.dpToPx(HEIGHT_DP, context)

        // Caculate children width and height
        val itemWidth = (width - paddingLeft - paddingRight) / 2.0F.roundToInt()
        val itemHeight = height - paddingTop - paddingBottom

        for (container in listOf(leftLabel, rightLabel, selectedIcon)) {
            // These are the default params from addView. They are overwritten on each measure, so
            // measureChildren sizes each child from them.
            val p = container.layoutParams
            p.width = itemWidth
            p.height = itemHeight
        }

        // Measure self
        val selfWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val selftHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        // EXACTLY specs fix the view at WIDTH_DP by HEIGHT_DP, whatever the parent asks for.
        super.onMeasure(selfWidthMeasureSpec, selftHeightMeasureSpec)

        // Measure children
        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.AT_MOST)
        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.AT_MOST)
        // An AT_MOST parent spec combined with exact layout params gives each child exactly
        // itemWidth by itemHeight.
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    fun setOnChangeListener(listener: OnStateChangeListener) {
        this.listener = listener
    }

    fun setValue(selected: Boolean) {
        // Setting the current value does nothing and notifies no one.
        if (this.selected == selected) {
            return
        }
        // A running animation is already heading to the other value, which is the requested one.
        // Cancelling ends it through onAnimationEnd, which flips selected and notifies the
        // listener. The instant branch below does not notify.
        if (mode == MODE_ANIMATED) {
            animator.cancel()
        } else {
            this.selected = selected
            requestLayout()
        }
    }
}
