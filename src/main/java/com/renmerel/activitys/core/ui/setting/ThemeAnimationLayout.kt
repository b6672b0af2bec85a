/*
 * Plays a circular reveal animation that switches the app between its light and dark theme. Two
 * full-size panels are stacked: a ThemedToolbarLayout underneath and a plain View on top. The
 * current ThemeManager style decides which panel is revealed, and from which corner. When the
 * animation starts, the new style is handed to the ThemeManager after a short delay on a
 * main-thread coroutine. The caller's callback runs when the reveal finishes.
 */
package com.renmerel.activitys.core.ui.setting

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils.createCircularReveal
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.statusbar.ThemeManager
import com.renmerel.activitys.core.statusbar.ThemeStyle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

/**
 * Summary: 主题切换动画所需的布局。
 *
 */
class ThemeAnimationLayout : FrameLayout {
    /**
     * The manager is resolved on first use rather than at construction, so the layout can be built
     * before the app's AppComponent is reachable.
     */
    private val themeManagerLazy = lazy(ThemeManagerProvider(this))
    /**
     * Built on first use: a main-dispatcher scope with a SupervisorJob, so one failed style change
     * does not cancel later launches.
     */
    private val defaultScopeLazy = lazy(DefaultScopeProvider)

    private val themeManager by themeManagerLazy

    private val defaultScope by defaultScopeLazy

    /**
     * Added after darkPanel, so it is drawn above it and can cover it with white during the light
     * reveal.
     */
    private lateinit var lightPanel: View

    private lateinit var darkPanel: ThemedToolbarLayout

    constructor(context: Context) : super(context) {
        initPanels(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPanels(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPanels(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initPanels(context)
    }

    /**
     * Called from every constructor, so both panels exist whatever inflation path is used. They
     * are added in stacking order, dark first.
     */
    private fun initPanels(context: Context) {
        darkPanel = ThemedToolbarLayout(context).also { addView(it) }
        lightPanel = View(context).also { addView(it) }
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun animateThemeSwitch(onAnimationEnd: () -> Unit) {
        // The diagonal is the smallest radius that covers the whole view from a corner; a
        // 1080×1920 view gives about 2202.9. An unmeasured view gives 0, and the reveal shows
        // nothing.
        val endRadius = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
        val animator: Animator
        val listener: AnimatorListener
        when(themeManager.style) {
            ThemeStyle.DARK -> {
                // Dark to light: the white top panel grows from the bottom-right corner over the
                // dark panel below.
                animator = createCircularReveal(lightPanel, width, height, 0f, endRadius)
                listener = object : AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Once the white covers everything, the panel below switches to light and
                        // the top panel is cleared, so the final screen shows the real light
                        // widgets.
                        darkPanel.setWidgetStyle(ThemeStyle.LIGHT)
                        lightPanel.setBackgroundColor(Color.TRANSPARENT)
                        onAnimationEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        lightPanel.setBackgroundColor(Color.WHITE)
                        darkPanel.setWidgetStyle(ThemeStyle.DARK)
                        defaultScope.launch {
                            // The style change lags the start by 200 ms, so the views behind are
                            // restyled while the white circle is already growing.
                            delay(200L)
                            themeManager.setStyle(ThemeStyle.LIGHT)
                        }
                    }
                }
            }
            ThemeStyle.LIGHT -> {
                // Light to dark: the dark panel itself grows from the top-left corner. The top
                // panel is made transparent first so it does not hide the dark panel.
                animator = createCircularReveal(darkPanel, 0, 0, 0f, endRadius)
                listener = object : AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        lightPanel.setBackgroundColor(Color.TRANSPARENT)
                        darkPanel.setWidgetStyle(ThemeStyle.DARK)
                        defaultScope.launch {
                            // The dark branch switches the style after only 70 ms, against 200 ms
                            // in the light branch.
                            delay(70L)
                            themeManager.setStyle(ThemeStyle.DARK)
                        }
                    }
                }
            }
        }
        // The listener is attached before start() so that onAnimationStart is delivered. Both
        // directions run for 600 ms and slow down toward the end.
        animator.apply {
            addListener(listener)
            duration = 600L
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    private object DefaultScopeProvider: () -> CoroutineScope {
        override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob(null))
    }

    /**
     * Resolves the manager from the global AppComponent each time the lazy is first read.
     */
    private class ThemeManagerProvider(private val layout: ThemeAnimationLayout): () -> ThemeManager {
        override fun invoke(): ThemeManager {
            return AppComponent.get().themeManager()
        }
    }
}
