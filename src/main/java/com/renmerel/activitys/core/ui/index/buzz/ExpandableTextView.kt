/*
 * Draws a block of text that folds to a short summary and animates open to the full text. Two
 * StaticLayouts are kept: one for the whole text and one for the part before the first line break,
 * cut to at most 4 lines with an ellipsis. A BehaviorSubject holds the current state, feeds the
 * listener, and decides which height onMeasure reports and which layout onDraw paints. setText
 * zeroes both heights so the next onMeasure rebuilds the layouts at the measured width. expand and
 * fold then animate between those heights, requesting layout on every frame.
 */
package com.renmerel.activitys.core.ui.index.buzz

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ext.getColorCompat
import com.renmerel.activitys.core.ext.sp2px
import io.reactivex.subjects.BehaviorSubject
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.roundToInt

class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private lateinit var textPaint: TextPaint
    /**
     * Applied to both layouts, so the folded and expanded heights are computed with the same line
     * spacing.
     */
    private val lineSpacingMultiplier = 1.35f

    private lateinit var expandLayout: StaticLayout
    private var expandedHeight = 0

    private lateinit var foldLayout: StaticLayout
    private var foldedHeight = 0

    enum class State {
        EXPAND,
        FOLDING,
        FOLD,
        EXPANDING
    }

    private var text: CharSequence = ""
    private var summaryText: CharSequence = ""
    private val lineBreakPattern = Pattern.compile("\\n")

    /**
     * Starts folded. As a BehaviorSubject it replays its latest state to new subscribers and lets
     * draw and measure code read the value synchronously.
     */
    private var stateSubject = BehaviorSubject.createDefault(State.FOLD)

    /**
     * Computed on each use from the width measured at that moment.
     */
    private val ellipsizedWidth: Int
        get() = getMeasuredWidth().let {
            // Leaves room for three toggle icons. For example, a 1000 px width and a 24 px icon
            // give 1000 - 72 = 928 px. Throws if the drawable can't be loaded.
            it - 3 * context.getDrawable(R.drawable.vector_expand_toggle)!!.intrinsicWidth
        }

    /**
     * Read on every state emission, so a listener assigned after construction receives all later
     * changes.
     */
    var listener: StateListener = NoopStateListener()

    init {
        init(context)
    }

    @SuppressLint("CheckResult")
    private fun init(context: Context) {
        textPaint = TextPaint().apply {
            textSize = context.sp2px(14f)
            color = context.getColorCompat(ColorRes.black7D)
        }
        // The view is not yet measured here, so both layouts are built at width 0. Because both
        // heights start at 0, the first onMeasure replaces them.
        expandLayout = createExpandLayout()
        foldLayout = createFoldLayout()
        // Subscribing replays the current FOLD state at once, and that emission reaches the no-op
        // listener set at that point.
        stateSubject.subscribe {
            listener.onStateChanged(it)
        }
    }

    private fun createExpandLayout(): StaticLayout {
        return when {
            Build.VERSION.SDK_INT >= 23 -> {
                // No ellipsis or line limit, so this layout holds the whole text and its height is
                // the fully expanded height.
                StaticLayout.Builder.obtain(text, 0, text.length, textPaint, getMeasuredWidth())
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(0f, lineSpacingMultiplier)
                        .setIncludePad(true)
                        .setEllipsize(null)
                        .setEllipsizedWidth(0)
                        .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                        .build()
            }
            else -> {
                StaticLayout(
                        text, 0, text.length, textPaint,
                        getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier, 0f, true, null, 0)
            }
        }
    }

    // The folded layout shows at most 4 lines of the summary
    private fun createFoldLayout(): StaticLayout {
        return when {
            Build.VERSION.SDK_INT >= 23 -> {
                // On API 23 and later the builder itself caps the summary at 4 lines and puts the
                // ellipsis at the end of the last one.
                StaticLayout.Builder.obtain(summaryText, 0, summaryText.length, textPaint, getMeasuredWidth())
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(0f, lineSpacingMultiplier)
                        .setIncludePad(true)
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .setEllipsizedWidth(getMeasuredWidth())
                        .setMaxLines(4)
                        .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                        .build()
            }
            else -> {
                // The older constructor has no line limit. The layout is built once to count lines
                // and, when there are more than 4, rebuilt from a shortened summary.
                StaticLayout(summaryText, 0, summaryText.length, textPaint,
                        getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier, 0f, true, TextUtils.TruncateAt.END, ellipsizedWidth).let {
                    when {
                        it.lineCount <= 4 -> it
                        else -> {
                            // Cut the summary to roughly fit 4 lines and append an ellipsis
                            val fuzzyLength = (4.toFloat() / it.lineCount) * 0.8f * summaryText.length
                            val ellipsizedSummaryText = summaryText.subSequence(0, fuzzyLength.roundToInt()).toString() + "..."
                            StaticLayout(ellipsizedSummaryText, 0, ellipsizedSummaryText.length, textPaint,
                                    getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL,
                                    lineSpacingMultiplier, 0f, true, TextUtils.TruncateAt.END, ellipsizedWidth)
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales the duration with how many lines the animation adds or removes relative to the 4
     * folded lines. 14 lines give a difference of 10 and 250 ms, 2 lines give 2 and the 180 ms
     * floor, and 30 lines reach the 500 ms cap.
     */
    private fun getAnimatorDuration(): Long {
        val animDuration = let {
            val diff = expandLayout.lineCount - 4
            abs(diff)
        }.let {
            when {
                it < 6 -> 180
                it < 20 -> 25 * it
                else -> 500
            }
        }
        return animDuration.toLong()
    }

    /**
     * Holds the last started animation, so onMeasure can read its current height and setText can
     * cancel it.
     */
    private var heightAnimator = ValueAnimator.ofInt(0, 0)

    fun expand() {
        // Starts only from FOLD, so calls during an animation or while already open are ignored,
        // as are texts whose full layout is no taller than the folded one.
        if (stateSubject.value !== State.FOLD) return
        if (!expandAvailable) return
        ValueAnimator.ofInt(foldedHeight, expandedHeight).apply {
            duration = getAnimatorDuration()
            // Each frame only requests layout. While the state is EXPANDING, onMeasure reads the
            // animator's current value as the height.
            addUpdateListener { requestLayout() }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Android also calls onAnimationEnd after a cancel, so a cancelled expand
                    // still emits EXPAND.
                    stateSubject.onNext(State.EXPAND)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    stateSubject.onNext(State.EXPANDING)
                }
            })
        }.also { animator ->
            animator.start()
            heightAnimator = animator
        }
    }

    fun setText(text: CharSequence, expanded: Boolean) {
        this.text = text
        // The summary is the text before the first line break, e.g. Hello for Hello, a line break,
        // then World. Text made only of line breaks splits into nothing, and the summary falls
        // back to the whole text.
        this.summaryText = lineBreakPattern.split(text).let {
            it.firstOrNull()
        } ?: text
        // Cancelling before the new state is emitted matters, because the cancelled animator's end
        // callback emits a state of its own and would otherwise override the one set here.
        this.heightAnimator.cancel()
        stateSubject.onNext(if (expanded) State.EXPAND else State.FOLD)
        // Zeroed heights make the next onMeasure rebuild both layouts for the new text.
        this.expandedHeight = 0
        this.foldedHeight = 0
        requestLayout()
    }

    fun fold() {
        // Mirrors expand: it starts only from EXPAND and animates from the full height down to the
        // folded one, reporting FOLDING while it runs and FOLD at the end.
        if (stateSubject.value !== State.EXPAND) return
        if (!expandAvailable) return
        ValueAnimator.ofInt(expandedHeight, foldedHeight).apply {
            duration = getAnimatorDuration()
            addUpdateListener { requestLayout() }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    stateSubject.onNext(State.FOLD)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    stateSubject.onNext(State.FOLDING)
                }

            })
        }.also { animator ->
            animator.start()
            heightAnimator = animator
        }
    }

    /**
     * Ignores calls while an animation runs, since only FOLD and EXPAND lead to an action.
     */
    fun toggle() {
        stateSubject.value?.let { state ->
            when (state) {
                State.FOLD -> expand()
                State.EXPAND -> fold()
                else -> {}
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        stateSubject.value?.let { state ->
            when (state) {
                // The full text layout is painted during both animations, so the text stays in
                // place while the height changes.
                State.FOLD -> foldLayout
                State.EXPAND -> expandLayout
                State.FOLDING -> expandLayout
                State.EXPANDING -> expandLayout
            }
        }?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Layouts are rebuilt only while their height is 0, which happens at the first measure and
        // after setText. Later width changes keep the existing layouts.
        if (foldedHeight <= 0) {
            foldLayout = createFoldLayout().also {
                foldedHeight = it.height
            }
        }
        if (expandedHeight <= 0) {
            expandLayout = createExpandLayout().also {
                expandedHeight = it.height
            }
        }
        // During an animation the height is the animator's current value, so the view grows or
        // shrinks frame by frame.
        val measuredHeight = stateSubject.value?.let { state ->
            when (state) {
                State.FOLD -> foldedHeight
                State.EXPAND -> expandedHeight
                State.FOLDING -> heightAnimator.animatedValue as Int
                State.EXPANDING -> heightAnimator.animatedValue as Int
            }
        } ?: getMeasuredHeight()
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
    }

    /**
     * False when the full layout is no taller than the folded one, e.g. on API 23 and later for a
     * text without line breaks that fits in 4 lines. expand and fold then do nothing.
     */
    val expandAvailable: Boolean
        get() = expandedHeight > foldedHeight

    interface StateListener {
        fun onStateChanged(state: State)
    }

    class NoopStateListener : StateListener {
        override fun onStateChanged(state: State) {}
    }

    companion object Factory
}
