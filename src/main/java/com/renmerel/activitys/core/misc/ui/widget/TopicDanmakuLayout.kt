/*
 * Shows a looping vertical ticker of comment bubbles that rise one row at a time, each new bubble
 * entering just below the bottom edge while the oldest fades out at the top. A scroll step adds an
 * item, runs a short ValueAnimator that lifts every active item by one row, trims the list back to
 * its visible cap, then posts a delayed Handler message that triggers the next step. The loop only
 * keeps going while the state is running. Item views and fade animators are pooled in queues and
 * reused. Window attach, detach and visibility changes drive start, pause and resume, which halt
 * or restart the pending message and every animator together.
 */
package com.renmerel.activitys.core.misc.ui.widget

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
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.glide.ImageLoader
import com.renmerel.activitys.core.model.Comment
import com.renmerel.android.common.debug.log.ErrorLogger
import com.renmerel.android.common.util.ColorUtils
import com.renmerel.android.common.util.DisplayUtils
import com.renmerel.android.common.util.RecyclerUtils
import com.renmerel.android.common.widget.drawable.RoundedRectDrawable
import com.renmerel.android.common.widget.imageview.CircluarImageView
import java.util.LinkedList
import java.util.Queue
import kotlin.math.roundToInt

class TopicDanmakuLayout : ViewGroup {
    companion object {
        /**
         * Bubble fill for ordinary comments; up-voted comments use the second, more opaque color.
         */
        private val backgroundColor = Color.argb(127, 0, 0, 0)
        private val upVotedColor = Color.argb(180, 241, 59, 3)

        private const val logTag = "danmaku"
        private const val fadeDuration = 400L
        /**
         * Gap between the end of one scroll step and the start of the next.
         */
        private const val messageDelay = 900L

        val messageWhat = 10
        private const val stateIdle = 0
        private const val stateRunning = 1
        private const val statePaused = 2
    }

    /**
     * Receives taps on any bubble; the default ignores them, so callers need not set one.
     */
    var clickListener: ClickListener = NoOpClickListener()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defAttr: Int)
            : super(context, attributeSet, defAttr)

    constructor(context: Context, attributeSet: AttributeSet, defAttr: Int, defStyle: Int)
            : super(context, attributeSet, defAttr, defStyle)

    init {
        initItemHeight(context)
    }

    private var itemHeight = DisplayUtils.dpToPx(42f, context)
    /**
     * Position in comments of the next one to show; it can exceed the list after setData shrinks
     * it, which nextComment handles by wrapping.
     */
    private var nextIndex = 0
    private val comments = mutableListOf<Comment>()
    /**
     * Views removed from the top wait here and are reused by addComment before any new view is
     * inflated.
     */
    private val recycledItems: Queue<DanmakuItem> = LinkedList<DanmakuItem>()
    /**
     * Ordered oldest first: index 0 is the topmost bubble and the tail is the one entering from
     * below.
     */
    private val activeItems = LinkedList<DanmakuItem>()
    /**
     * Once more than this many items remain after a step, the extra oldest items are recycled.
     */
    private var maxVisibleItems = 5

    private var scrollAnimator: Animator? = null

    /**
     * Moves from idle to running once, then only toggles between running and paused; nothing
     * returns it to idle.
     */
    private var state = stateIdle
    /**
     * Built with a callback and no explicit looper, so messages run on the looper of the thread
     * that constructs the view.
     */
    private val handler = Handler(MessageCallback())
    private val runningAnimators: ArrayList<ObjectAnimator> = ArrayList(10)
    /**
     * Fade animators in use are tracked so pause and resume reach them; finished ones return to
     * the pool below.
     */
    private val recycledAnimators: Queue<ObjectAnimator> = LinkedList()

    /**
     * Each delayed tick message starts one scroll step.
     */
    private inner class MessageCallback : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            if (message.what == messageWhat) {
                startScrolling()
                return true
            }
            return false
        }
    }

    private fun initItemHeight(context: Context) {
        itemHeight = DisplayUtils.dpToPx(42f, context)
    }

    /**
     * Only acts from idle, so repeated calls or calls after a pause do not start a second loop.
     */
    fun start() {
        if (state == stateIdle) {
            state = stateRunning
            startScrolling()
        }
    }

    /**
     * Removing the pending tick stops the loop from advancing while paused, and every animator
     * freezes where it is.
     */
    fun pause() {
        if (state == stateRunning) {
            handler.removeMessages(messageWhat)
            scrollAnimator?.pause()
            for (runningAnimator in runningAnimators) {
                runningAnimator.pause()
            }
            state = statePaused
        }
    }

    fun resume() {
        if (state == statePaused) {
            val scrollAnimator = this.scrollAnimator
            if (scrollAnimator != null) {
                if (scrollAnimator.isPaused) {
                    scrollAnimator.resume()
                } else {
                    postTick()
                }
            } else {
                postTick()
            }

            for (runningAnimator in runningAnimators) {
                runningAnimator.resume()
            }
            state = stateRunning
        }
    }

    val isPaused: Boolean
        get() = state == statePaused

    /**
     * Runs one step: an empty comment list just schedules a retry tick after the delay instead of
     * animating.
     */
    private fun startScrolling() {
        if (state == stateRunning) {
            val comment = nextComment()
            if (comment != null) {
                // Cancelling an unfinished step fires its end listener, which trims items and
                // posts a tick, before the new step begins.
                if (this.scrollAnimator != null) {
                    this.scrollAnimator!!.cancel()
                }
                addComment(comment)
                val scrollAnimator = ValueAnimator.ofFloat(0f, 1f)
                scrollAnimator.duration = fadeDuration
                scrollAnimator.addUpdateListener { animation: ValueAnimator ->
                    val value = animation.animatedValue as Float
                    // At value 0 positions are left untouched, so the offsets recorded in
                    // onAnimationStart stay valid.
                    if (value > 0f) {
                        // move every active item up by up to one row
                        for (item in activeItems.asReversed().withIndex()) {
                            // Example with a 42-pixel row: at value 0.5 each item sits 21 pixels
                            // above where it began, and at 1 a full row higher.
                            item.value.bottom = item.value.startBottom - (itemHeight * value).roundToInt()
                        }
                    }
                    requestLayout()
                }
                scrollAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // After the fifth item, each step leaves six active, so the one oldest
                        // item, already faded, is removed here.
                        while (activeItems.size > maxVisibleItems) {
                            recycleFirstItem()
                        }
                        for (item in activeItems) {
                            item.startBottom = 0
                        }
                        postTick()
                    }

                    override fun onAnimationStart(animation: Animator) {
                        for (item in activeItems) {
                            // Captures each item's current bottom as the base the update listener
                            // subtracts from.
                            item.startBottom = item.bottom
                        }
                        // the item about to leave the top starts fading out
                        if (activeItems.size >= maxVisibleItems) {
                            // When exactly at the cap the oldest item fades; above the cap index 0
                            // is already fading and leaves at this step's end, so the next one
                            // starts fading.
                            animateFadeOut(activeItems[if (activeItems.size == maxVisibleItems) 0 else 1].view)
                        }
                    }
                })
                this.scrollAnimator = scrollAnimator
                scrollAnimator.start()
            } else {
                postTick()
            }
        }
    }

    /**
     * The returned flag is ignored by every caller here.
     */
    private fun postTick(): Boolean {
        return handler.sendMessageDelayed(handler.obtainMessage(messageWhat), messageDelay)
    }

    private fun nextComment(): Comment? {
        var comment: Comment? = null
        if (comments.isNotEmpty()) {
            // Example with three comments: indexes 0, 1 and 2 are returned in turn, then nextIndex
            // 3 wraps to comments[0] and resets to 1.
            if (comments.lastIndex >= nextIndex) {
                comment = comments[nextIndex]
                nextIndex += 1
            } else {
                // wrap around to the first comment
                comment = comments[0]
                nextIndex = 1
            }
        }
        return comment
    }

    private fun createItem(): DanmakuItem {
        val view = LayoutInflater.from(context).inflate(R.layout.topic_danmaku, null)
        val item = DanmakuItem(view)
        return item
    }

    /**
     * Item bottom is set one row below the layout's bottom edge, so the step's scroll brings it
     * exactly to the edge.
     */
    private fun addComment(comment: Comment): DanmakuItem {
        var item = recycledItems.poll()
        if (item == null) {
            item = createItem()
        }
        addView(item.view)
        activeItems.offer(item)
        item.bottom = this.measuredHeight + itemHeight
        bindComment(item, comment)
        return item
    }

    /**
     * Resets alpha, click handler and positions so a pooled view carries nothing from its previous
     * comment.
     */
    private fun recycleFirstItem() {
        val it = activeItems.poll()
        if (it != null) {
            it.view.alpha = 1f
            it.view.setOnClickListener(null)
            removeView(it.view)
            it.bottom = 0
            it.startBottom = 0
            it.alpha = 1f
            recycledItems.offer(it)
        }
    }

    private fun bindComment(item: DanmakuItem, comment: Comment) {
        item.view.findViewById<CircluarImageView>(R.id.avatarIv)
                .apply {
                    setBorderColor(ColorUtils.adjustColor(ColorUtils.parseColor(comment.color)))
                    ImageLoader.with(this@TopicDanmakuLayout).asBitmap()
                            .load(comment.createdByAvatar)
                            .into(this)
                }

        val topicTv = item.view.findViewById<TextView>(R.id.topicTv)
        topicTv.text = comment.content
        // Keeps long text within the layout's inner width.
        topicTv.maxWidth = measuredWidth - paddingLeft - paddingRight
        // The wider right padding applies when the favorite icon is shown for an up-voted comment.
        val paddingRight = DisplayUtils.dpToPx(if (comment.isUpVoted) 35f else 10f, context)
        RecyclerUtils.setPaddingRight(paddingRight, topicTv)
        // The rounded background is created once per view and only recolored when the view is
        // rebound.
        if (topicTv.background == null) {
            topicTv.background = RoundedRectDrawable(backgroundColor, DisplayUtils.dpToPxFloat(8f, context))
        }
        val background = topicTv.background
        (background as RoundedRectDrawable).setColor(if (comment.isUpVoted) upVotedColor else backgroundColor)
        item.view.findViewById<View>(R.id.favoriteIv).visibility = if (comment.isUpVoted) View.VISIBLE else View.GONE
        // The stored comment lets setData find and rebind this view after the list changes.
        item.view.setTag(R.id.danmukaChildData, comment)
        item.view.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                clickListener.onItemClick(this@TopicDanmakuLayout, comment)
            }
        })
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching after a detach continues from the paused state instead of calling start,
        // which would do nothing outside idle.
        if (isPaused) {
            resume()
        } else {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pause()
    }

    /**
     * Every child spans the full width and sits with its bottom at the item's animated bottom; its
     * top is that minus its measured height.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (indexedItem in activeItems.withIndex()) {
            indexedItem.value.view.layout(0, indexedItem.value.bottom - indexedItem.value.view.measuredHeight,
                    measuredWidth, indexedItem.value.bottom)
            if (indexedItem.index == 0) {
                ErrorLogger.log(logTag, "left:%s, top:%s, right:%s, bottom:%s", 0, indexedItem.value.bottom - indexedItem.value.view.measuredHeight,
                        measuredWidth, indexedItem.value.bottom)
            }
        }
    }

    /**
     * Children are measured at the full width and exactly one row height, whatever their content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for (item in activeItems.asReversed()) {
            item.view.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY))
        }
    }

    /**
     * Pooled ObjectAnimators are re-targeted at the new view rather than allocated each time.
     */
    private fun animateFadeOut(view: View) {
        val animator: ObjectAnimator
        if (recycledAnimators.isNotEmpty()) {
            animator = recycledAnimators.remove()
        } else {
            animator = ObjectAnimator()
        }
        animator.target = view
        animator.propertyName = "alpha"
        animator.setFloatValues(1f, 0f)
        // lasts through two scroll steps and the pause between them
        animator.duration = fadeDuration * 2 + messageDelay
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runningAnimators.remove(animation)
                recycledAnimators.offer(animation as ObjectAnimator)
                // Listeners are cleared before the animator returns to the pool so a reused
                // animator does not pile up old end listeners.
                animation.removeAllListeners()
            }
        })
        runningAnimators.add(animator)
        animator.start()
    }

    /**
     * Hiding pauses the loop and showing resumes it; resume only acts when the state is paused,
     * and pause only when it is running.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            resume()
        } else {
            pause()
        }
    }

    public fun setData(data: List<Comment>) {
        comments.clear()
        val list = mutableListOf<Comment>()
        for (item in data) {
            // Only comments with a positive id are kept.
            if (item.id > 0) list.add(item)
        }
        comments.addAll(list)
        // rebind the items on screen to their updated comments
        for (it in activeItems) {
            val data = it.view.getTag(R.id.danmukaChildData)
            // Matching relies on Comment equality; items whose comment is gone keep their old
            // content until recycled.
            val dataIndex = comments.indexOf(data)
            if (dataIndex >= 0) {
                bindComment(it, comments[dataIndex])
            }
        }
    }

    private class NoOpClickListener : ClickListener {
        override fun onItemClick(view: TopicDanmakuLayout, data: Comment) {
        }
    }
}
