/*
 * A horizontal tab bar that mirrors a ViewPager: bindViewPager builds one tab per entry in
 * PageRegistry.getPages(), installs a PagesAdapter on the pager and listens to it for page and
 * adapter changes. currentPosition records the selected page, and refreshTabs repaints every tab's
 * icon and title colour from that position and from the theme style, which applyStyle replaces
 * whenever the theme subscription reports a change. A single tap on a tab moves the pager to that
 * page. A double tap on the tab already shown notifies a TabReselectListener fragment. Until
 * bindViewPager runs, viewPager is null and taps do not change pages.
 */
package com.renmerel.activitys.core.ui.index.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SoundEffectConstants
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.ext.colorOf
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.statusbar.subscribeTheme
import com.renmerel.android.common.widget.GestureDetectorFrameLayout

class NavigationLayout : LinearLayoutCompat, ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener,
        GestureDetectorFrameLayout.TapListener {

    /**
     * Theme style read by refreshTabs. It is taken from the theme manager at construction and
     * replaced on each theme callback.
     */
    private lateinit var appStyle: ThemeStyle
    private var viewPager: ViewPager? = null
    /**
     * Index of the selected page. The tab at this child index is drawn with the selected icon and
     * the primary title colour.
     */
    private var currentPosition = 0


    constructor(context: Context) : super(context) {
        setupStyleListener()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupStyleListener()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setupStyleListener()
    }

    /**
     * Orientation requests are dropped, so the tabs keep whatever orientation the base class
     * starts with.
     */
    override fun setOrientation(orientation: Int) {
        // disabled
    }

    private fun setupStyleListener() {
        setOrientation(LinearLayoutCompat.HORIZONTAL)

        // init style
        appStyle = AppComponent.get().themeManager().style

        subscribeTheme(this) { style, _ -> applyStyle(style) }
    }

    private fun applyStyle(style: ThemeStyle) {
        appStyle = style

        when (style) {
            ThemeStyle.LIGHT -> {
                setBackgroundResource(ColorRes.white)
            }
            ThemeStyle.DARK -> {
                setBackgroundResource(ColorRes.theme_dark_1C)
            }
        }

        // Does nothing until buildTabs has added children, because refreshTabs returns early when
        // there are none.
        refreshTabs()
    }

    private fun refreshTabs() {
        if (childCount == 0) {
            return
        }

        (0 until childCount).map { i -> i to getChildAt(i) }.forEach { (position, view) ->
            val iconIv = view.findViewById<ImageView>(ViewIds.icon_iv)
            val icon = when (appStyle) {
                ThemeStyle.LIGHT ->
                    PageRegistry.getPages()[position].icon
                ThemeStyle.DARK ->
                    PageRegistry.getPages()[position].iconInDark
            }
            iconIv!!.setImageResource(icon)

            // On the selected tab, iconSelected replaces the themed icon and is used in both
            // styles.
            if (position == currentPosition) {
                val iconSelected = PageRegistry.getPages()[position].iconSelected
                iconIv!!.setImageResource(iconSelected)
            }

            val titleTv = view.findViewById<TextView>(ViewIds.title_tv)

            val titleColor = when (appStyle) {
                ThemeStyle.LIGHT -> colorOf(titleTv!!.context, ColorRes.black3A)
                ThemeStyle.DARK -> colorOf(titleTv!!.context, ColorRes.theme_dark_63)
            }
            titleTv!!.setTextColor(titleColor)
            // On the selected tab, colorPrimary replaces the themed grey.
            if (position == currentPosition) {
                titleTv!!.setTextColor(colorOf(titleTv!!.context, ColorRes.colorPrimary))
            }
        }
    }

    private fun buildTabs() {
        // Clears the old tabs so that a rebuild after an adapter change does not duplicate them.
        removeAllViews()

        val inflater = LayoutInflater.from(context)

        for (i in 0 until PageRegistry.getPages().size) {
            // Each tab sits in a GestureDetectorFrameLayout, and setListener sends its taps back
            // to this layout.
            val container = GestureDetectorFrameLayout(context)
            val tab = inflater.inflate(R.layout.nav_bottom, container, false)

            val titleTv = tab.findViewById<TextView>(ViewIds.title_tv)
            titleTv!!.setText(PageRegistry.getPages()[i].title)

            // -2 is WRAP_CONTENT, so the tab keeps its natural size and is centred horizontally in
            // its container.
            val params = FrameLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            container.addView(tab, params)
            container.setListener(this)

            // Width 0 with weight 1 shares the row equally, so with 4 pages each tab gets a
            // quarter of the width.
            addView(container, i, LinearLayoutCompat.LayoutParams(0, -2, 1f))
        }

        requestLayout()
    }

    /**
     * Tabs are built before the adapter is set. The adapter listener is added after the
     * assignment, so this first assignment does not trigger a second buildTabs. refreshTabs then
     * paints the starting state.
     */
    fun bindViewPager(vp: ViewPager, fm: FragmentManager) {
        buildTabs()
        vp.adapter = PagesAdapter(fm)
        vp.addOnPageChangeListener(this as ViewPager.OnPageChangeListener)
        vp.addOnAdapterChangeListener(this as ViewPager.OnAdapterChangeListener)
        viewPager = vp
        refreshTabs()
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When no pager is bound, the previous position is kept.
            currentPosition = viewPager?.currentItem ?: currentPosition
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        this.currentPosition = position
        refreshTabs()

        // Asks the adapter for the page object at this position. Only objects that implement
        // PageSelectListener are notified.
        val o = viewPager?.let { it.adapter?.instantiateItem(it, position) }

        if (o is PageSelectListener) {
            o.onPageSelected(position)
        }

        // Expects a tab at every pager position, which holds while tabs and pages come from the
        // same registry.
        animateIconPress(getChildAt(position))
    }

    override fun onAdapterChanged(
        viewPager: ViewPager,
        oldAdapter: PagerAdapter?,
        newAdapter: PagerAdapter?
    ) {
        buildTabs()
    }

    /**
     * Plays the click sound and the icon animation on every tap. It returns true only when the
     * pager moved to a different page. Tapping the current tab, a container that is not a child
     * (index -1) or tapping with no bound pager all return false.
     */
    override fun onSingleTap(fl: GestureDetectorFrameLayout): Boolean {
        playSoundEffect(SoundEffectConstants.CLICK)

        animateIconPress(fl)

        val index = indexOfChild(fl)

        viewPager?.also {
            val currentItem = it.currentItem

            if (index >= 0 && currentItem >= 0 && index != currentItem) {
                // Changing currentItem makes ViewPager call onPageSelected, which updates
                // currentPosition and repaints the tabs.
                it.currentItem = index

                return true
            }
        }

        return false
    }

    override fun onLongPress(fl: GestureDetectorFrameLayout): Boolean {
        return false
    }

    override fun onDoubleTap(fl: GestureDetectorFrameLayout): Boolean {
        playSoundEffect(SoundEffectConstants.CLICK)

        viewPager?.also {
            val index = indexOfChild(fl)
            val currentPosition = it.currentItem

            // only the page that is already shown gets the reselect callback
            if (index >= 0 && index == currentPosition) {
                val adapter = it.adapter
                // Only FragmentPagerAdapter pages are cast to Fragment. With any other adapter, a
                // double tap only plays the sound.
                if (adapter is android.support.v4.app.FragmentPagerAdapter) {
                    (adapter!!.instantiateItem(it, index) as Fragment).also {
                        if (it is TabReselectListener) {
                            it.onReselected()
                        }
                    }
                }
            }
        }

        // A double tap is never reported as consumed.
        return false
    }

    /**
     * Shrinks the icon to 90% over 100 ms, then scales it back to full size over 200 ms. The
     * overshoot briefly pushes the scale past 1.0 before it settles.
     */
    private fun animateIconPress(view: View) {
        // The cast expects the view to contain an ImageView with id icon_iv.
        val iconIv = view.findViewById<View>(ViewIds.icon_iv) as ImageView

        val wentDown = AnimatorSet().also {
            it.play(
                ObjectAnimator.ofFloat(iconIv, "scaleX", 1f, 0.9f)
            ).with(ObjectAnimator.ofFloat(iconIv, "scaleY", 1f, 0.9f))
            it.duration = 100
        }

        val bounceBack = AnimatorSet().also {
            it.play(
                ObjectAnimator.ofFloat(iconIv, "scaleX", 0.9f, 1f)
            ).with(ObjectAnimator.ofFloat(iconIv, "scaleY", 0.9f, 1f))
            it.duration = 200
            it.interpolator = OvershootInterpolator(2.0f)
        }

        AnimatorSet().also {
            // The press runs before the rebound, one after the other rather than together.
            it.play(wentDown).before(bounceBack)
            it.start()
        }
    }

    interface PageSelectListener {
        fun onPageSelected(position: Int)
    }

    interface TabReselectListener {
        fun onReselected()
    }
}
