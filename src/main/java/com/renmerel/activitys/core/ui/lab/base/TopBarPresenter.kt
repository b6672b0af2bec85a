/*
 * Builds the overlay toolbar for the lab fragment and keeps it in step with list scrolling. The
 * toolbar starts fully transparent. A scroll listener measures how far a header row has moved
 * under it, and once that passes a threshold it fades the background, title and divider in and
 * switches the status bar and close icon to the dark style, reversing on the way back. Adapter
 * lifecycle listeners turn that tracking on and off and show the middle bar, whose ordering switch
 * writes to the view model's orderByHottest; setupToolbar must run once after the fragment's view
 * and adapter exist.
 */
package com.renmerel.activitys.core.ui.lab.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.di.component
import com.renmerel.activitys.core.ext.applyStatusBarPadding
import com.renmerel.activitys.core.ext.dpToPx
import com.renmerel.activitys.core.ext.setStatusBarStyle
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.theme.ui.image.TopBackImage
import com.renmerel.activitys.core.ui.lab.widget.CommentSwitch
import com.renmerel.activitys.core.ui.lab.widget.OnStateChangedListener
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder

class TopBarPresenter(
        private val host: BaseLabFragment,
        private val viewModel: BaseLabViewModel,
        private val adapter: LabAdapter,
        private val recyclerView: RecyclerView
) {

    /**
     * Kept so refreshSwitch can resync it later; it stays null until setupToolbar runs, which
     * makes refreshSwitch a no-op before then.
     */
    private var switchView: CommentSwitch? = null

    /**
     * One animator is reused for every fade, so starting a new direction cancels the one still
     * running.
     */
    private val animator: ValueAnimator

    init {
        animator = ValueAnimator()
        component(host)
    }

    fun setupToolbar() {
        val frameLayout = View.inflate(host.context, R.layout.toolbar_lab, null)
        host.addRootFrameLayout(frameLayout, -1, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val view = frameLayout.findViewById<View>(R.id.toolbar)!!

        /* close button */
        view.findViewById<View>(R.id.toolbarClose)!!
                .setOnClickListener {
                    host.onBackPressed()
                }

        /* title */
        val titleTv = view.findViewById<TextView>(R.id.toolbarTitleTv)!!
        titleTv.text = viewModel.post.title

        /* size and status bar padding */
        view.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, view.context.dpToPx(41F))
        view.applyStatusBarPadding()

        /* background */
        val toolbarBgView = frameLayout.findViewById<View>(R.id.toolbar_bg)!!
        // Background, title and divider start invisible so the header shows through; only the fade
        // animation raises their alpha.
        toolbarBgView.alpha = 0F
        titleTv.alpha = 0F

        /* close icon */
        val closeImage = view.findViewById<TopBackImage>(R.id.toolbarCloseIv)!!

        /* divider */
        val dividerView = frameLayout.findViewById<View>(R.id.toolbarDivider)!!
        dividerView.alpha = 0F

        // Returns the started animator: show true fades from 0 to 1, false fades from 1 to 0, over
        // 100 ms.
        val animateBgAndTitleTv: (Boolean) -> ValueAnimator = { show ->
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
            if (show) {
                animator.setFloatValues(0F, 1F)
            } else {
                animator.setFloatValues(1F, 0F)
            }
            animator.addUpdateListener {
                val alpha = it.animatedValue as Float
                toolbarBgView.alpha = alpha
                titleTv.alpha = alpha
                dividerView.alpha = alpha
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                // The status bar and close icon change style once, when the fade completes, not on
                // each frame.
                override fun onAnimationEnd(animation: Animator) {
                    if (show) {
                        host.setStatusBarStyle(true)
                        closeImage.setStyle(ThemeStyle.DARK)
                    } else {
                        host.setStatusBarStyle(false, true)
                        closeImage.setStyle(ThemeStyle.LIGHT)
                    }
                }
            })
            animator.duration = 100L
            animator.start()
            animator
        }
        // The same listener instance receives scroll events from the list and is enabled or
        // disabled by the adapter as the header row attaches and recycles.
        ScrollOffsetListener(view, animateBgAndTitleTv).also { lsn ->
            recyclerView.addOnScrollListener(lsn)
            adapter.addLifecycleListener(ListItemAttachListener(lsn))
        }

        /* middle bar */
        val middleBarView = frameLayout.findViewById<View>(R.id.middleBar)!!
        // Hidden until the header row attaches; MiddleBarVisibilityListener toggles it after that.
        middleBarView.visibility = View.GONE
        viewModel.middleBarTitle.observe(host, MiddleBarTitleObserver(middleBarView))
        adapter.addLifecycleListener(MiddleBarVisibilityListener(middleBarView))

        /* middle bar switch */
        switchView = middleBarView.findViewById<CommentSwitch>(R.id.middleBarSwitch)!!.also {
            // When no ordering has been emitted yet, the switch defaults to hottest.
            it.setValue(viewModel.orderByHottest.value?.first ?: true)
            it.setOnChangeListener(object : OnStateChangedListener {
                override fun onStateChanged(selectHottest: Boolean) {
                    // User changes are tagged TOP, which makes the fragment rebind the bar row,
                    // scroll to the gap row and reload.
                    viewModel.orderByHottest.setValue(selectHottest to BaseLabViewModel.ScrollPosition.TOP)
                }
            })
        }
    }

    fun refreshSwitch() {
        switchView?.setValue(viewModel.orderByHottest.value?.first ?: true)
    }

    /**
     * Accumulates vertical scroll against an offset and reports each crossing of that offset
     * exactly once per direction.
     */
    private class ScrollOffsetListener(
            private val toolbar: View,
            private val onPastThreshold: (Boolean) -> ValueAnimator
    ) : RecyclerView.OnScrollListener() {

        private var enabled = false

        /**
         * Running sum of dy while enabled; positive dy means the content has moved up.
         */
        private var scrollDistance = 0

        /**
         * Height of the header's danmaku view minus the toolbar height, computed lazily. Example:
         * a 600 px view and a 150 px toolbar give 450, so the toolbar fades in after 450 px of
         * tracked scroll.
         */
        private var offset = 0

        private var pastThreshold = false

        fun computeOffset(recyclerView: RecyclerView): Int {
            // If row 0 is not laid out, the chain yields null and the !! throws; onScrolled
            // catches that and retries on the next scroll.
            val measuredHeight = recyclerView
                    .findViewHolderForAdapterPosition(0)
                    ?.itemView
                    ?.findViewById<View>(R.id.danmaku)!!
                    ?.measuredHeight
                    ?: 0
            return measuredHeight - toolbar.measuredHeight
        }

        fun setScrollDistance(scrollDistance: Int) {
            this.scrollDistance = scrollDistance
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Retried on every scroll until positive, because row 0 may not be measured yet; a
            // header no taller than the toolbar keeps offset at or below zero, so the toolbar
            // never fades.
            if (offset <= 0) {
                try {
                    offset = computeOffset(recyclerView)
                } catch (ignore: Exception) {
                }
            }
            if (offset <= 0) {
                return
            }

            // Only accumulate scrolling while tracking is enabled
            if (!enabled) {
                return
            }

            scrollDistance += dy
            // With an offset of 450, reaching a distance of 450 going down calls true once;
            // dropping back to 449 calls false once.
            if (!pastThreshold && scrollDistance >= offset) {
                pastThreshold = true
                onPastThreshold(true)
            } else if (pastThreshold && scrollDistance < offset) {
                pastThreshold = false
                onPastThreshold(false)
            }
        }

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        fun isPastThreshold() = pastThreshold
    }

    private class ListItemAttachListener(
            private val scrollOffset: ScrollOffsetListener
    ) : BaseListAdapter.LifecycleListener {

        override fun onAttached(holder: BaseViewHolder) {
            // view type of the danmaku placeholder item
            if (holder.itemViewType == 2147482647) {
                // While the placeholder is attached, scrolling it under the toolbar is tracked.
                scrollOffset.setEnabled(true)
            }
        }

        override fun onRecycled(holder: BaseViewHolder) {
            if (holder.itemViewType == 2147482647) {
                // When the placeholder is recycled, tracking stops until it is attached again. The
                // distance is reset to 0 if still below the threshold, or to the item height if
                // already past it, so pastThreshold stays consistent with the distance.
                scrollOffset.setEnabled(false)
                if (!scrollOffset.isPastThreshold()) {
                    scrollOffset.setScrollDistance(0)
                } else {
                    scrollOffset.setScrollDistance(holder.itemView.measuredHeight)
                }
            }
        }
    }

    private class MiddleBarTitleObserver(
            private val middleBarView: View
    ) : Observer<String> {

        override fun onChanged(t: String?) {
            // A null title clears the text instead of leaving the old one.
            middleBarView.findViewById<TextView>(R.id.middleBarTitle)!!.text = t ?: ""
        }
    }

    private class MiddleBarVisibilityListener(
            private val middleBarView: View
    ) : BaseListAdapter.LifecycleListener {

        /**
         * The middle bar is visible exactly while the header row of this view type is attached.
         */
        override fun onAttached(holder: BaseViewHolder) {
            if (holder.itemViewType == 2147482647) {
                middleBarView.visibility = View.VISIBLE
            }
        }

        override fun onRecycled(holder: BaseViewHolder) {
            if (holder.itemViewType == 2147482647) {
                middleBarView.visibility = View.GONE
            }
        }
    }
}
