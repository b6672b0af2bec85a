/*
 * Drives the article's clap button. Each tap raises the user's clap count up to the post's cap,
 * pops up the user's avatar with a "+N" badge, and batches taps into one server request.
 * handleClap moves clapState from 0 through 1 to 2 while the avatar rises. Each tap in state 2
 * restarts a one-second message on clapHandler; when it fires, the handler sends the batch and
 * retracts the avatar through state 3 back to 0. The shared ArticleViewModel's clapVisibility
 * slides the button aside or back, tracked by fabState.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseFragment
import com.renmerel.activitys.core.event.HandClapEvent
import com.renmerel.activitys.core.model.LongPair
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.activity.ReputationActivity
import com.renmerel.activitys.core.ui.post.article.ArticleViewModel
import com.renmerel.android.common.widget.imageview.CircluarImageView
import com.renmerel.activitys.core.ui.widget.HandClapFlowers
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.util.DisplayUtil
import app.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class HandClapFragment : BaseFragment() {

    companion object {
        private const val MSG_PERFORM_PERSIST = 1
    }

    private var viewModel: ArticleViewModel? = null

    /**
     * Once true, handleClap skips all reputation checks; the service callback can set it either
     * way.
     */
    private var reputationShown = false
    /**
     * The current user's claps on this post: loaded in bindViews, then raised by one per tap until
     * it reaches maxClaps.
     */
    private var clapCount = 0L
    /**
     * The cap is copied from the post in onActivityCreated; while it is 0, no tap is counted.
     */
    private var maxClaps = 0L

    // 展示 +1 的过程
    // 0 原始状态
    // 1 展示 +1
    // 2 保持停留状态
    // 3 收回
    private var clapState = 0
    /**
     * Taps in the current burst that were still under the cap; this is the amount the persist
     * message sends. With maxClaps 3 and clapCount 2, the first tap sets it to 1 and raises
     * clapCount to 3, and a second tap leaves it at 1.
     */
    private var pendingClaps = 0L
    /**
     * Counts taps accepted under the cap by this fragment instance and drives the reputation check
     * in handleClap.
     */
    private var clickCount = 0

    // fab动画
    private var fabState = 0

    /**
     * Runs on the main looper so it can animate views. Holding the persist as a delayed message
     * lets each new tap cancel and re-post it.
     */
    private val clapHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PERFORM_PERSIST) {
                val longPair = msg.obj as LongPair
                // A burst made entirely at the cap has zero pending claps and sends nothing, but
                // the avatar is still retracted below.
                if (longPair.second > 0) {
                    coreService?.postHandClaps(longPair.first, longPair.second, activity)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(Action {
                            // Other listeners learn of the claps only after the server accepts
                            // them. On failure, the locally raised counts stay as they are.
                            EventBus.getDefault().post(HandClapEvent(longPair.first, longPair.second))
                        }, Consumer<Throwable> {
                            if (!isDestroyed) ToastUtils.showFormattedToast(R.string.hand_clap_save_fail, activity)
                        })
                }

                // The retract slides the avatar back to translationY 0 and fades it out in 200 ms.
                // clapState is 3 during it and 0 after, and 0 is what lets the next tap start a
                // new burst.
                if (!isDestroyed) {
                    val avatarFl = view?.findViewById<FrameLayout>(R.id.clap_avatar_fl)
                    avatarFl?.animate()
                        ?.translationY(0f)
                        ?.alpha(0f)
                        ?.setDuration(200)
                        ?.withStartAction { clapState = 3 }
                        ?.withEndAction {
                            clapState = 0
                        }
                        ?.start()
                }
            }
        }
    }

    /**
     * Handles one tap: always pulses the fab, then starts a burst when clapState is 0 or extends
     * it when it is 2. In states 1 and 3, only the counters at the end change.
     */
    private fun handleClap() {
        val perClickCountTv = view!!.findViewById<TextView>(R.id.clap_count_tv)!!
        val avatarFl = view!!.findViewById<FrameLayout>(R.id.clap_avatar_fl)!!
        val handClapFlowers = view!!.findViewById<HandClapFlowers>(R.id.handclap_flowers)!!
        val totalCountTv = view!!.findViewById<TextView>(R.id.clap_total_tv)!!
        val post = viewModel!!.post
        val fab = view!!.findViewById<HandClapImageView>(R.id.handclap_fab)!!

        fab
            .animate()
            .scaleX(1.1f)
            .scaleY(1.1f)
            .setDuration(100)
            .withEndAction {
                fab.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(100)
                    .start()
            }
            .start()

        // Start of a burst. The first tap is pending only if the user is still under the cap,
        // because clapCount is raised at the end of this method.
        if (clapState == 0) {
            pendingClaps = if (clapCount >= maxClaps) 0 else 1

            // 准备出现动画
            clapState = 1
            perClickCountTv.scaleX = 0.0f
            perClickCountTv.scaleY = 0.0f
            avatarFl.visibility = View.VISIBLE
            avatarFl.alpha = 0.0f
            // The avatar starts two of its own heights down and transparent, then rises to one
            // height down while fading in; for a 40 px frame, that is 80 px to 40 px.
            avatarFl.translationY = (avatarFl.measuredHeight * 2).toFloat()
            // 设置头像
            GlideApp.with(this)
                .asDrawable()
                .load(coreService?.localProfile?.avatarLink)
                .into(view!!.findViewById<CircluarImageView>(R.id.clap_avatar_iv)!!)

            avatarFl.animate()
                .alpha(1.0f)
                .translationY(avatarFl.measuredHeight.toFloat())
                .setDuration(200)
                .setStartDelay(0)
                .withEndAction {
                    if (isDestroyed) {
                        // 停留界面已经销毁了的情况
                        return@withEndAction
                    }

                    handClapFlowers.startClap(null)
                    perClickCountTv
                        .animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(200)
                        .setStartDelay(500)
                        .withEndAction {
                            if (isDestroyed) {
                                // 停留界面已经销毁了的情况
                                return@withEndAction
                            }
                            // The burst accepts more taps only after the badge has grown. The
                            // first persist is queued one second later with the pending count read
                            // at this moment.
                            clapState = 2
                            handClapFlowers.startClap(null)
                            // 四周无事件发生才提交一次网络请求(1s内)
                            clapHandler
                                .sendMessageDelayed(
                                    clapHandler.obtainMessage(
                                        MSG_PERFORM_PERSIST,
                                        LongPair(post.id, pendingClaps)
                                    ), 1000
                                )
                        }
                        .start()
                }
                .start()
        } else if (clapState == 2) {
            if (clapCount < maxClaps) {
                pendingClaps++
            }

            // Dropping the queued message and posting a new one means the request goes out only
            // after one second with no taps, carrying the latest pendingClaps.
            clapHandler.removeMessages(MSG_PERFORM_PERSIST)
            // 设置放大
            avatarFl
                .animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(100)
                .withEndAction {
                    avatarFl.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(100)
                        .start()
                }
                .start()
            // 当前已经显示了，则加
            handClapFlowers.startClap(null)
            // 重新刷新定时器
            clapHandler.sendMessageDelayed(
                clapHandler.obtainMessage(
                    MSG_PERFORM_PERSIST,
                    LongPair(post.id, pendingClaps)
                ), 1000
            )
        }

        // The per-user and total counts rise only under the cap. The total text shows 999+ once
        // anonymousLike passes 999, for example at 1000.
        if (clapCount < maxClaps) {
            clapCount++
            perClickCountTv.text = "+$clapCount"
            post.anonymousLike++
            totalCountTv.text = if (post.anonymousLike > 999) "999+" else post.anonymousLike.toString()
            // (clickCount - 10) % 50 is zero at 10, 60, 110 and so on. Below 10, the remainder is
            // negative, so the first check happens on the tenth counted tap.
            clickCount++

            if (reputationShown) {
                return
            }
            // 10次开始尝试，每50次一次
            if ((clickCount - 10) % 50 == 0 && coreService!!.reachreputationNext()) {
                val intent = Intent(context, ReputationActivity::class.java)
                DisplayUtil.startActivitySafe(intent, activity)
                reputationShown = true
            }

            // Asked on every counted tap until reputationShown is true; the callback's answer
            // replaces reputationShown.
            coreService!!.shouldShowReputationDialog(4, post.id, Consumer<Boolean> { reputationShown = it })
        }
    }

    /**
     * Slides the container right by 70% of the fab width plus the space to the fab's right, less
     * 10 dp, and dims it to 0.3 alpha. fabState is 1 during the slide and 2 after, which routes
     * the next tap through the restore path.
     */
    private fun showFab() {
        val container = view!!.findViewById<FrameLayout>(R.id.clapFl)!!
        val image = view!!.findViewById<HandClapImageView>(R.id.handclap_fab)!!
        container.animate()
            .translationX(image.measuredWidth * 0.7f + container.measuredWidth - image.right - DisplayUtil.dipToPx(10f, context))
            .alpha(0.3f)
            .setDuration(300)
            .withStartAction { fabState = 1 }
            .withEndAction { fabState = 2 }
            .start()
    }

    private fun bindViews() {
        val perClickCountTv = view!!.findViewById<TextView>(R.id.clap_count_tv)!!
        val avatarFl = view!!.findViewById<FrameLayout>(R.id.clap_avatar_fl)!!
        val totalCountTv = view!!.findViewById<TextView>(R.id.clap_total_tv)!!
        val post = viewModel!!.post

        avatarFl.visibility = View.INVISIBLE
        // 获取所有人的点赞的数据
        if (post.anonymousLike != 0L) {
            // Only reached for a nonzero total, so a zero leaves the layout's own text in place.
            totalCountTv.text = if (post.anonymousLike > 999) "999+" else post
                .anonymousLike.toString()
        }
        // 获取当前登录用户的头像
        GlideApp.with(this@HandClapFragment)
            .asDrawable()
            .load(coreService?.localProfile?.avatarLink)
            .into(view!!.findViewById<CircluarImageView>(R.id.clap_avatar_iv)!!)

        // 获取当前登录用户的点赞数
        val getClapObservable = coreService!!.getUserHandClaps(post.id)
            .retry(3L)
        // The user's earlier claps are refetched up to three more times on error. The result
        // replaces clapCount and the badge text.
        subscribe(getClapObservable, Consumer<Long> {
            clapCount = it
            perClickCountTv.text = "+$clapCount"
        })

        val fab = view!!.findViewById<HandClapImageView>(R.id.handclap_fab)!!
        fab.setOnClickListener {
            AnalyticsHelper.logEvent("ArticlePage_Toolbar", "ClickPraiseButton")

            // Taps do nothing unless loginIfNeed returns true.
            if (coreService!!.loginIfNeed(activity)) {
                // 隐藏情况
                if (fabState == 2) {
                    // When the button is slid aside, a tap first brings it back over 300 ms, and
                    // the clap runs when a 300 ms timer fires on the main thread.
                    hideFab()
                    // 延迟1/3秒执行
                    val t0 = Completable.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(Action { handleClap() })
                    submit(t0)
                } else if ((clapState == 0 || clapState == 2) && fabState == 0) {
                    // 非放大动画播放的时候才能点击
                    handleClap()
                }
            }
        }
    }

    /**
     * Returns the container to a 10 dp offset at full alpha over 300 ms. fabState goes back to 0,
     * which lets direct taps reach handleClap again.
     */
    private fun hideFab() {
        val fab = view!!.findViewById<FrameLayout>(R.id.clapFl)!!
        fab.animate()
            .translationX(DisplayUtil.dipToPx(10f, context).toFloat())
            .alpha(1f)
            .setDuration(300)
            .withStartAction { fabState = 1 }
            .withEndAction { fabState = 0 }
            .start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hand_clap, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = activity!!
        // Taken from the activity, so the model is shared with the other article pieces and
        // carries the post and clapVisibility.
        val model = ViewModelProviders
            .of(activity)
            .get(ArticleViewModel::class.java)

        // true brings the button back, false slides it aside, and a null value does neither.
        model.clapVisibility
            .observe(this, Observer { newStatus ->
                if (newStatus == true) {
                    hideFab()
                } else if (newStatus == false) {
                    showFab()
                }
            })

        // maxClaps and viewModel must be set before bindViews, which dereferences viewModel and
        // starts the clap load.
        maxClaps = model.post.maxLikeCount
        viewModel = model
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
