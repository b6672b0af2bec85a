/*
 * Shows comments as a vertical ticker: each cycle binds one comment into a row placed just below
 * the bottom edge, slides every visible row up by one row height over MOVE_DURATION, then waits
 * HOLD_DURATION. A Handler message starts each cycle, and the end of each slide posts the next
 * message, so the ticker keeps itself going while running. Row views and fade animators are pooled
 * and reused. Once the row count reaches maxRows a row starts fading, and rows beyond the limit
 * are removed when the slide ends. start, pause2 and resume2 move between the stopped, running and
 * paused states, and window attach, detach and visibility changes call them.
 */
package com.renmerel.activitys.core.ui.lab.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.ColorUtils
import app.util.DisplayUtil
import app.util.ViewUtils
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.android.common.widget.imageview.CircluarImageView
import com.renmerel.android.common.widget.drawable.RoundedRectDrawable
import java.util.LinkedList
import java.util.Queue
import kotlin.math.roundToInt

class TopicDanmakuLayout : ViewGroup {

    /**
     * Defaults to a listener that ignores taps, so bindRow can call it without a null check.
     */
    var clickListener: OnCommentSelectedListener = NoOpClickListener()

    private val comments = arrayListOf<Comment>()
    /**
     * Position in comments of the next comment to show; nextComment wraps it back to the start.
     */
    private var nextCommentIndex = 0

    private val recycledRows: Queue<DanmakuViewHolder> = LinkedList()
    /**
     * Rows currently on screen, oldest first; poll() removes the oldest, the topmost one.
     */
    private val activeRows = LinkedList<DanmakuViewHolder>()
    /**
     * Row count kept after each slide; one extra row exists only while a slide is running.
     */
    private var maxRows = 5

    private var rowHeight = 0 // Dimension in pixels
    private var scrollAnimator: Animator? = null

    private var state = STATE_STOPPED
    /**
     * Fade animators now running, kept so pause2 and resume2 can reach them.
     */
    private val fadeAnimators = ArrayList<ObjectAnimator>(10)
    private val recycledFadeAnimators: Queue<ObjectAnimator> = LinkedList()

    /**
     * Built with the callback-only Handler constructor, so it uses the looper of the thread that
     * creates the view.
     */
    private val handler = Handler(DanmakuHandlerCallback())

    val isPaused: Boolean
        get() = state == STATE_PAUSED

    /**
     * Cycles through comments: with 3 comments and nextCommentIndex 3, lastIndex 2 is below the
     * index, so comments[0] is returned and the index becomes 1. Returns null when the list is
     * empty.
     */
    private val nextComment: Comment?
        get() = if (comments.isNotEmpty()) {
            if (comments.lastIndex >= nextCommentIndex) {
                comments[nextCommentIndex].also {
                    nextCommentIndex += 1
                }
            } else {
                comments[0].also {
                    nextCommentIndex = 1
                }
            }
        } else {
            null
        }

    private class NoOpClickListener : OnCommentSelectedListener {
        override fun onCommentSelected(view: TopicDanmakuLayout, data: Comment) {

        }
    }

    constructor(context: Context) : super(context) {
        initRowHeight(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initRowHeight(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRowHeight(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initRowHeight(context)
    }

    private fun initRowHeight(context: Context) {
        rowHeight = DisplayUtil.dipToPx(42f, context)
    }

    /**
     * Fades a row from opaque to clear over 2 * 400 + 900 = 1700 ms, which covers this slide, the
     * hold and the next slide. The row is recycled at the end of that next slide.
     */
    private fun startFadeOut(view: View) {
        val fadeAnimator = if (recycledFadeAnimators.isNotEmpty()) {
            recycledFadeAnimators.remove()
        } else {
            ObjectAnimator()
        }

        fadeAnimator.setTarget(view)
        fadeAnimator.setPropertyName("alpha")
        fadeAnimator.setFloatValues(1f, 0f)
        fadeAnimator.duration = 2 * MOVE_DURATION + HOLD_DURATION
        // The listener returns the animator to the pool and then removes itself, so a reused
        // animator does not collect listeners.
        fadeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                fadeAnimators.remove(animation)
                recycledFadeAnimators.offer(animation as ObjectAnimator)
                animation.removeAllListeners()
            }
        })

        fadeAnimators.add(fadeAnimator)
        fadeAnimator.start()
    }

    private fun createRow(): DanmakuViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.topic_danmaku, null)
        return DanmakuViewHolder(view)
    }

    private fun bindRow(row: DanmakuViewHolder, comment: Comment) {
        val avatarView = row.view.findViewById<CircluarImageView>(R.id.avatarIv)!!
        avatarView.setBorderColor(ColorUtils.toBorderColor(ColorUtils.toOpaque(comment.color)))
        GlideApp.with(this)
            .asBitmap()
            .load(comment.createdByAvatar)
            .into(avatarView)

        val topicTV = row.view.findViewById<TextView>(R.id.topicTv)!!
        topicTV.text = comment.content
        // paddingRight here is still this layout's own padding; the local value declared below
        // only hides it after this line.
        topicTV.maxWidth = measuredWidth - paddingLeft - paddingRight

        // A wider right padding goes with the favorite icon shown for up-voted comments.
        val paddingRight = DisplayUtil.dipToPx(if (comment.isUpVoted) 35f else 10f, context)
        ViewUtils.setPaddingRight(paddingRight, topicTV)

        // The rounded background is made once per row view; later binds only change its color.
        if (topicTV.background == null) {
            topicTV.background = RoundedRectDrawable(NORMAL_BG_COLOR, DisplayUtil.dipToPxFloat(8f, context))
        }
        val bg = topicTV.background as RoundedRectDrawable
        bg.color = if (comment.isUpVoted) UPVOTED_BG_COLOR else NORMAL_BG_COLOR

        row.view.findViewById<View>(R.id.favoriteIv)!!.visibility = if (comment.isUpVoted) View.VISIBLE else View.GONE

        // The tag lets setData find which comment a live row shows and bind it again.
        row.view.setTag(R.id.danmukaChildData, comment)
        row.view.setOnClickListener { clickListener.onCommentSelected(this@TopicDanmakuLayout, comment) }
    }

    /**
     * Posts the next cycle HOLD_DURATION ms from now; pause2 removes this message.
     */
    private fun scheduleTick(): Boolean {
        return handler.sendMessageDelayed(handler.obtainMessage(SCROLL_MESSAGE), HOLD_DURATION)
    }

    private fun startScrollCycle() {
        if (state != STATE_RUNNING) {
            return
        }

        // With no comments there is nothing to add, so the ticker just polls again after the hold.
        val comment = nextComment
        if (comment == null) {
            scheduleTick()
            return
        }
        // Stops any slide still running before a new row is added.
        scrollAnimator?.cancel()

        addComment(comment)

        // For each frame, every row moves up from its start position by rowHeight * progress.
        // Example: rowHeight 126 px and progress 0.5 move a row 63 px up.
        scrollAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = MOVE_DURATION
            addUpdateListener { va ->
                val progress = va.animatedValue as Float

                if (progress > 0f) {
                    activeRows.forEach { row ->
                        row.bottom = row.tmpBottom - (rowHeight * progress).roundToInt()
                    }
                }

                requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // At most one row is over the limit here. The oldest is removed and its view
                    // goes back to the pool.
                    while (activeRows.size > maxRows) {
                        recycleOldestRow()
                    }

                    // tmpBottom is only used during a slide, so it is cleared between slides.
                    activeRows.forEach { row ->
                        row.tmpBottom = 0
                    }

                    scheduleTick()
                }

                override fun onAnimationStart(animation: Animator) {
                    // Saves each row's start position, which the update listener subtracts from.
                    activeRows.forEach { row ->
                        row.tmpBottom = row.bottom
                    }

                    // With maxRows 5 and 5 rows, the oldest row (index 0) fades. With 6 rows,
                    // index 0 faded in the last cycle and will be removed at the end of this
                    // slide, so index 1 fades instead.
                    if (activeRows.size >= maxRows) {
                        startFadeOut(activeRows[when (activeRows.size) {
                            maxRows -> 0
                            else -> 1
                        }]
                            .view)
                    }
                }
            })
            start()
        }
    }

    private fun recycleOldestRow() {
        activeRows.poll()?.let { row ->
            row.view.alpha = 1f // Just in case the fade animation hasn't finished
            row.view.setOnClickListener(null)
            removeView(row.view)

            row.bottom = 0
            row.tmpBottom = 0
            row.alpha = 1f

            recycledRows.offer(row)
        }
    }

    private fun addComment(comment: Comment): DanmakuViewHolder {
        val row = recycledRows.poll() ?: createRow()
        addView(row.view)

        activeRows.offer(row)
        // Starts one row below the bottom edge. After one slide its bottom sits at measuredHeight.
        row.bottom = measuredHeight + rowHeight
        bindRow(row, comment)

        return row
    }

    /**
     * Removing the pending message keeps a new cycle from starting while paused. Does nothing
     * unless running.
     */
    fun pause2() {
        if (state == STATE_RUNNING) {
            handler.removeMessages(SCROLL_MESSAGE)
            scrollAnimator?.pause()
            fadeAnimators.forEach { it.pause() }
            state = STATE_PAUSED
        }
    }

    fun resume2() {
        if (state == STATE_PAUSED) {
            // A slide paused mid-way resumes, and its end listener schedules the next tick. If it
            // was paused during the hold, the removed message is posted again.
            scrollAnimator?.let { animator ->
                if (animator.isPaused) {
                    animator.resume()
                } else {
                    scheduleTick()
                }
            } ?: scheduleTick()
            fadeAnimators.forEach { it.resume() }
            state = STATE_RUNNING
        }
    }

    fun start() {
        if (state == STATE_STOPPED) {
            state = STATE_RUNNING
            // Before the first layout, measuredHeight is not yet known for placing the new row, so
            // the first cycle is delayed by one hold.
            if (isLaidOut) startScrollCycle() else scheduleTick()
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // start does nothing if already running, so reattaching a running view has no effect.
        if (isPaused) {
            resume2()
        } else {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pause2()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        activeRows.forEach { row ->
            row.view.layout(0, row.bottom - row.view.measuredHeight, measuredWidth, row.bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Each row gets exactly this layout's width and rowHeight.
        activeRows.forEach { row ->
            row.view.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // resume2 and pause2 check the state themselves, so a stopped ticker stays stopped here.
        if (isVisible) {
            resume2()
        } else {
            pause2()
        }
    }

    fun setData(data: List<Comment>) {
        comments.clear()
        // Comments with an id of 0 or less are dropped. nextCommentIndex is kept; if the new list
        // is shorter, nextComment wraps to the first item.
        comments.addAll(data.filter { it.id > 0 })
        // Visible rows whose comment is still in the new list are bound again with the new data,
        // such as its vote state.
        activeRows.forEach { row ->
            comments.indexOfFirst { it == row.view.getTag(R.id.danmukaChildData) }
                .let { index ->
                    if (index >= 0) {
                        bindRow(row, comments[index])
                    }
                }
        }
    }

    private inner class DanmakuHandlerCallback : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            return when (msg.what) {
                // Only the scroll message is handled; returning false for others lets the Handler
                // process them as usual.
                getScrollMessage() -> {
                    startScrollCycle()
                    true
                }

                else -> false
            }
        }
    }

    companion object {

        /**
         * Used as fixed values for the state field and the timing of each cycle.
         */
        private val STATE_STOPPED = 0
        private var STATE_RUNNING = 1
        private var STATE_PAUSED = 2

        private val NORMAL_BG_COLOR = Color.argb(127, 0, 0, 0)
        private val UPVOTED_BG_COLOR = Color.argb(180, 241, 59, 3)

        private var MOVE_DURATION = 400L
        private var HOLD_DURATION = 900L

        private var SCROLL_MESSAGE = 10

        fun getScrollMessage(): Int {
            return SCROLL_MESSAGE
        }
    }
}
