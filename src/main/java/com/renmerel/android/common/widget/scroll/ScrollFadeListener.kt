/*
 * A NestedScrollView listener that, on each scroll change, divides the vertical scroll position by
 * the subclass's fade offset and passes that fraction on. It also tells the optional fade listener
 * each time the fraction moves to the other side of the ratio.
 */
package com.renmerel.android.common.widget.scroll

import android.support.v4.widget.NestedScrollView

/**
 * Scroll listener of a NestedScrollView that reports each scroll as a fraction of the fade offset,
 * and tells its fade listener once each time the scroll crosses that offset times the fade ratio:
 * fade in going past it, fade out coming back above it.
 */
abstract class ScrollFadeListener : NestedScrollView.OnScrollChangeListener {

    private var ratio = 1F
    private var fadeListener: OnFadeListener? = null
    private var fadedIn = false

    /** The scroll position y as a fraction of [getFadeOffset]. */
    abstract fun onScrollChanged(scrollView: NestedScrollView?, y: Float)

    /** The scroll distance, in pixels, at which the fade happens (times the ratio). */
    abstract fun getFadeOffset(): Int

    fun setFadeListener(ratio: Float, listener: OnFadeListener) {
        this.ratio = ratio
        this.fadeListener = listener
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val offset = getFadeOffset()
        // With an offset of 400 and a ratio of 0.5, a scrollY of 200 gives 0.5 and fades in; an
        // offset of 0 or less gives 1 whatever the scroll position.
        val fraction = if (offset > 0) scrollY.toFloat() / offset else 1F
        onScrollChanged(v, fraction)
        val fadeIn = fraction >= ratio
        if (fadeIn != fadedIn) {
            fadedIn = fadeIn
            fadeListener?.onFade(fadeIn, v)
        }
    }

    companion object {
        interface OnFadeListener {
            fun onFade(fadeIn: Boolean, scrollView: NestedScrollView?)
        }
    }
}
