/*
 * Runs a welcome sequence. Once the fragment is resumed and visible, a title text animation and a
 * subtitle fade play. Then the first raw video clip plays, and a breathing red dot waits for a tap
 * or three seconds before the second clip plays. The integer stage field ties these steps
 * together, and each step checks it before acting. The player's prepared callback and the end of
 * the title animation can finish in either order; both call playPart1, which starts playback only
 * after both have happened.
 */
package com.renmerel.activitys.core.ui.launch.welcome

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.ui.widget.BreathPointView
import com.renmerel.android.common.widget.TexturePlayerView
import app.ui.base.BaseFragment
import app.util.DisplayUtil
import app.util.TextAnimator
import app.log.Logger
import app.log.exception.LogException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class WelcomeVideoFragment : BaseFragment(), MediaPlayer.OnErrorListener {

    private var videoPlayer: TexturePlayerView? = null
    private var breathPoint: BreathPointView? = null
    private var part1Uri: Uri? = null
    private var part2Uri: Uri? = null
    /**
     * Set after the first title animation starts, so later visibility changes do not restart it.
     */
    private var animationStarted = false
    /**
     * True once the first clip is prepared; playPart1 needs this together with stage 2.
     */
    private var videoPrepared = false

    /**
     * stage1 标题动画
     * stage2 标题动画结束，等待播放视频部分1
     * stage3 播放视频部分1
     * stage4 视频部分1播放完后等待点击或超时
     * stage5 播放视频部分2
     * stage6 视频部分2播放完毕
     */
    private var stage = 0

    override fun getLayoutId(): Int = R.layout.fragment_welcome_v4_p2

    override fun onViewReady() {
        super.onViewReady()

        activity!!.window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        // Both titles start invisible and are revealed by startTitleAnimation.
        view!!.findViewById<TextView>(ViewIds.subtitle_tv)!!.alpha = 0f
        view!!.findViewById<TextView>(ViewIds.title_tv)!!.alpha = 0f

        part1Uri = Uri.parse("android.resource://" + context!!.packageName + "/raw/welcome_part1")
        part2Uri = Uri.parse("android.resource://" + context!!.packageName + "/raw/welcome_part2")

        // The frame fills the screen width, with height equal to width/1.129, truncated. A 1080 px
        // wide screen gives 956 px.
        val videoParams = view!!.findViewById<FrameLayout>(ViewIds.video_fl)!!.layoutParams.apply {
            width = DisplayUtil.getScreenWidth(context!!)
            height = (width / 1.129f).toInt()
        }

        // The tap area is half the frame in each dimension, e.g. 540 x 478 px for a 1080 x 956
        // frame.
        view!!.findViewById<View>(ViewIds.touch_area)!!.layoutParams.apply {
            this.width = videoParams.width / 2
            this.height = videoParams.height / 2
        }

        view!!.findViewById<View>(ViewIds.touch_area)!!.setOnClickListener {
            playPart2()
        }

        breathPoint = view!!.findViewById(ViewIds.red_point)
        // The dot is a square 8.5% of the frame width, placed 20% of the width from the left and
        // 14.4% of the height from the bottom. A 1080 x 956 frame gives 91 px, 216 px and 137 px.
        // The cast requires margin layout params.
        view!!.findViewById<BreathPointView>(ViewIds.red_point)!!.layoutParams.apply {
            this as ViewGroup.MarginLayoutParams
            this.width = (videoParams.width * 0.085f).toInt()
            this.height = this.width
            this.leftMargin = (videoParams.width * 0.2f).toInt()
            this.bottomMargin = (videoParams.height * 0.144f).toInt()
        }

        videoPlayer = view!!.findViewById<TexturePlayerView>(ViewIds.texture_player_view)!!.apply {
            setOnPreparedListener {
                videoPrepared = true
                playPart1()
            }
            setOnErrorListener(this@WelcomeVideoFragment)
            // Loading the first clip leads to the prepared callback above, which may arrive before
            // or after the title animation ends.
            setVideoURI(part1Uri)
        }
    }

    private fun playPart1() {
        if (!videoPrepared) {
            return
        }

        if (stage == 2) {
            // Completion of the first clip moves to stage 4, where a tap or the timer can start
            // the second clip.
            videoPlayer!!.setOnCompletionListener {
                stage = 4
                breathPoint!!.startBreathing()

                // After three seconds without a tap, playPart2 runs; its stage check makes the
                // call do nothing if the stage is no longer 4.
                submit(Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { playPart2() }
                )
            }

            videoPlayer!!.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The mask stays in place until the first video frame is rendered.
                    view!!.findViewById<View>(ViewIds.mask)!!.visibility = View.GONE
                }
                false
            }

            videoPlayer!!.play()
            stage = 3
        }
    }

    private fun playPart2() {
        // Taps and the timer both arrive here; only stage 4, reached when the first clip finishes,
        // proceeds.
        if (stage != 4) {
            return
        }

        // The part 1 handlers are replaced, so neither the mask handler nor the playPart1 prepared
        // handler runs for the second clip.
        videoPlayer!!.setOnInfoListener(null)
        videoPlayer!!.setOnCompletionListener {
            stage = 6
        }
        // The second clip starts directly from its prepared callback, and the dot fades out as it
        // begins.
        videoPlayer!!.setOnPreparedListener { player ->
            player.start()
            breathPoint!!.fadeOut()
            stage = 5
        }
        videoPlayer!!.setVideoURI(part2Uri)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Errors arriving after the fragment is detached are not logged; false is returned either
        // way.
        activity?:return false
        Logger.error("renmerel.core", LogException(String.format("what:%s, extra:%s", what, extra)))
        return false
    }

    private fun showEnterButton() {
        if (!isAdded) {
            return
        }

        view!!.findViewById<TextView>(ViewIds.enter_tv)!!.apply {
            setOnClickListener {
                // Navigates to the index route, then closes this screen.
                ARouter.getInstance().build("/app/index").navigation(activity)
                this@WelcomeVideoFragment.onBackPressed()
            }

            animate().alpha(1f).setDuration(200).start()
        }
        view!!.findViewById<View>(ViewIds.indicator_ll)!!.visibility = View.GONE
    }

    private fun startTitleAnimation() {
        view!!.findViewById<TextView>(ViewIds.title_tv)!!.alpha = 1f
        TextAnimator.create(view!!.findViewById<TextView>(ViewIds.title_tv)!!).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!isAdded) {
                        return
                    }

                    view!!.findViewById<TextView>(ViewIds.subtitle_tv)!!
                            .animate()
                            .alpha(1f)
                            .setDuration(600)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    if (!isAdded) {
                                        return
                                    }

                                    // Stage 2 is set before playPart1, so playback starts now if
                                    // the video is already prepared; otherwise the prepared
                                    // callback starts it.
                                    stage = 2
                                    playPart1()
                                    showEnterButton()
                                }
                            }).start()
                }
            })

        }.start()
        // Stage 1 is set as soon as the text animation starts, not when it ends.
        stage = 1
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The animation starts only the first time the fragment is both resumed and visible.
        if (isResumed && isVisibleToUser && !animationStarted) {
            startTitleAnimation()
            animationStarted = true
        }
    }
}
