/*
 * Builds the header of a video column page: the column's avatar, name, description and follow
 * controls, a post count, a WebView showing one video post's HTML, and a row of hottest video
 * posts. onViewReady first binds the column passed in the arguments, then fetches the post count,
 * a fresh column and the hottest posts on io threads and renders each result on the main thread.
 * EventBus handlers keep the shared column object in step with push, login and subscription
 * changes. A sticky PlayVideoEvent supplies the post that bindPostContent renders. The column must
 * already be set by onArgumentsReceived when onViewReady runs, because it is dereferenced with !!.
 */
package com.renmerel.activitys.core.ui.column

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.StyleResourceIds
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.event.ColPushChangedEvent
import com.renmerel.activitys.core.event.LoginEvent
import com.renmerel.activitys.core.event.SubscribeChangedEvent
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.column.widget.PushOptionBtn
import com.renmerel.activitys.core.ui.column.widget.ScrollingNumberView
import com.renmerel.activitys.core.ui.widget.SubscribeButton
import com.renmerel.activitys.core.ui.widget.icon.AvatarGroup
import com.renmerel.activitys.core.util.PostHtmlUtil

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.ui.base.BaseFragment
import app.util.DisplayUtil
import app.util.ObjectUtils
import app.util.StatusBarUtils
import app.util.ViewUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoColumnHeaderFragment : BaseFragment() {

    /**
     * Resolved through ARouter when the fragment is constructed; every network call and the local
     * profile lookup go through this service.
     */
    private val coreService = ARouter.getInstance().navigation(ICoreService::class.java)
    var column: Column? = null
    private var post: Post? = null

    override fun onArgumentsReceived(args: Bundle) {
        // A missing parcelable falls back to an empty Column, so column is non-null from here on
        // and the later !! uses depend on that.
        column = args.getParcelable<Column>("BUNDLE_KEY_ENTITY") ?: Column()
    }

    override fun getLayoutId() = R.layout.fragment_video_header

    override fun useEventBus() = true

    override fun onViewReady() {
        super.onViewReady()

        // The top padding is 30dp plus the status bar and toolbar heights; at density 2, 30dp adds
        // 60px to the other two heights.
        ViewUtils.setPaddingTop(
            DisplayUtil.dipToPx(30f,
                context)
                    + StatusBarUtils.getStatusBarHeight(context)
                    + resources.getDimensionPixelOffset(R.dimen.toolbar_height),
            view!!.findViewById(ViewIds.column_ll))

        // Shows a count of 0 until the request completes, so the text is never blank.
        showPostCount(0L)
        submit(coreService
                .columnPostCount(column!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ integer -> showPostCount(integer!!.toLong()) }, { it.printStackTrace() }))
        // Binds the argument copy at once so the controls are filled before loadColumn replaces it
        // with the server copy.
        bindColumnInfo()
        loadColumn()
        val webView = view!!.findViewById<WebView>(ViewIds.wv)!!
        val layoutParams = webView.layoutParams
        // Fixed 250dp height; at density 2 this is 500px.
        layoutParams.height = (250 * resources.displayMetrics.density).toInt()
        webView.layoutParams = layoutParams

        webView.setBackgroundColor(ContextCompat.getColor(requireContext(),
                ColorRes.black12))
        webView.settings.javaScriptEnabled = true
        // The mixed-content setting is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView
                    .settings
                    .mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        GlideApp
                .with(this)
                .asDrawable()
                .load(column!!.icon)
                .into(view!!.findViewById<ImageView>(ViewIds.avatar_iv)!!)
        setText2(ViewIds.name_tv, column!!.name)
        setText2(ViewIds.desc_tv, column!!.description)

        // Renders the post if a PlayVideoEvent has already set it; otherwise it returns at once
        // and the event handler renders the post later.
        bindPostContent()
        submit(coreService
                .hottestVideoPost()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ posts ->
                    if (posts.size > 0) {
                        // The section is filled and made visible only when the list is non-empty;
                        // otherwise it keeps its layout visibility.
                        val hottestLl = view!!.findViewById<LinearLayout>(ViewIds.hottest_ll)!!
                        for (post in posts) {
                            val v = View.inflate(context, R.layout.hottest_video, null)
                            GlideApp.with(this)
                                    .asDrawable()
                                    .load(post.coverImg)
                                    .into(v.findViewById<View>(ViewIds.cover_iv) as ImageView)
                            ViewUtils.setText(post.title, v, ViewIds.title_tv)
                            ViewUtils.setText(post.createdAtReadable, v, ViewIds.datetime_tv)
                            // Each card is 160dp wide and wraps its height; at density 2 that is
                            // 320px.
                            hottestLl.addView(v, LinearLayout.LayoutParams(
                                    (160 * resources.displayMetrics.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
                            // Opens the post screen for this card's id and logs the "Hot" label.
                            v.setOnClickListener {
                                ARouter.getInstance()
                                        .build("/app/post")
                                        .withLong("POST_SSO_ID", post.id)
                                        .navigation(activity)
                                AnalyticsHelper.logEventWithLabel(
                                        "VideoColumnPage_List",
                                        "ToArticle",
                                        "Hot")
                            }
                        }
                        setVisible(ViewIds.hottest_section_ll)
                    }
                }, { it.printStackTrace() }))
    }

    /**
     * Replaces column with the server copy and rebinds the controls; it is rerun on login so the
     * subscription state matches the new user.
     */
    protected fun loadColumn() {
        submit(coreService
                .loadColumn(column!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ column ->
                    this.column = column
                    bindColumnInfo()
                }, { it.printStackTrace() }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ColPushChangedEvent) {
        // Acts only for the same column when the push flag actually differs, so unrelated or
        // repeated events cause no rebind.
        if (ObjectUtils.equalsNullSafe(column, event.column)
                && column!!.disablePush != event.column.disablePush) {
            column!!.disablePush = event.column.disablePush
            view!!.findViewById<PushOptionBtn>(ViewIds.push_btn)!!
                    .bind(column, activity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        loadColumn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeChangedEvent) {
        // Events for another column, or ones that leave the subscribed state unchanged, are
        // ignored.
        if (!ObjectUtils.equalsNullSafe(event.column, column)) {
            return
        }

        if (column!!.subscribed == event.column.subscribed) {
            return
        }

        column!!.subscribed = event.column.subscribed
        if (!column!!.subscribed) {
            // Unsubscribing also turns push off, so the push button cannot stay enabled for an
            // unfollowed column.
            column!!.disablePush = true
        }
        column!!.subscribedCount = (if (column!!.subscribed)
            column!!.subscribedCount + 1
        else
            column!!.subscribedCount - 1)
        // Clamps the count so it never goes below zero; a count of 0 followed by an unsubscribe
        // gives -1, which becomes 0.
        column!!.subscribedCount = Math.max(0L, column!!.subscribedCount)
        val profile = coreService.localProfile
        // The avatar list changes only when a local profile exists: a subscribe inserts the user's
        // avatar at the front, and an unsubscribe removes its first match.
        profile?.let {
            if (column!!.subscribedUser == null) {
                column!!.subscribedUser = ArrayList()
            }
            if (column!!.subscribed) {
                column!!.subscribedUser.add(0, it.avatarLink)
            } else {
                column!!.subscribedUser.remove(it.avatarLink)
            }
        }
        // The push button is rebound only after the follow animation ends, so it reflects the new
        // state once that animation has finished.
        view!!.findViewById<SubscribeButton>(ViewIds.follow_btn)!!
                .setSubscribedAnimated(column, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view!!.findViewById<PushOptionBtn>(ViewIds.push_btn)!!
                                .bind(column, activity)
                    }
                })
        view!!.findViewById<ScrollingNumberView>(ViewIds.follow_count_sv)!!
                .animateTo(column!!.subscribedCount)
        view!!.findViewById<AvatarGroup>(ViewIds.avatar_group)!!
                .setAvatars(column!!.subscribedUser)
    }

    @Subscribe(sticky = true)
    fun onEvent(event: PlayVideoEvent) {
        // Removing the sticky event keeps the same post from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
        event.post?.let {
            // Builds the post HTML off the main thread, then shows it
            addDisposable(Completable.create { emitter ->
                val content = PostHtmlUtil.buildPostHtml(event.post, null)
                // The post's content is overwritten with the built HTML, and the field is set on
                // the io thread before bindPostContent reads it on the main thread.
                event.post.content = content
                post = event.post
                emitter.onComplete()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bindPostContent() }, { it.printStackTrace() }))
        }
    }

    protected fun showPostCount(l: Long) {
        val post = l.toString()
        val text = SpannableString(getString(StringRes.column_post_count, post))
        // Colours the digits red, assuming the formatted string puts the number at index 4; a
        // count of 123 spans indices 4 to 7.
        text.setSpan(
                TextAppearanceSpan(context, StyleResourceIds.App_TextAppearance_Red),
                4,
                4 + post.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        setText2(ViewIds.post_count_tv, text)
    }


    private fun bindColumnInfo() {
        // Guards against a loadColumn result arriving after the fragment has been detached, when
        // view would be null.
        if (isAdded) {
            val followBtn = view!!.findViewById<SubscribeButton>(ViewIds.follow_btn)!!
            followBtn.setSubscribed(column)
            view!!.findViewById<PushOptionBtn>(ViewIds.push_btn)!!
                    .bind(column, activity)
            val avatarGroup = view!!.findViewById<AvatarGroup>(ViewIds.avatar_group)!!
            avatarGroup.setAvatars(column!!.subscribedUser)
            view!!.findViewById<ScrollingNumberView>(ViewIds.follow_count_sv)!!
                    .setNumber(column!!.subscribedCount)
        }
    }

    private fun bindPostContent() {
        val post = post ?: return
        // The HTML is loaded with a null base URL; view?. skips loading when there is no view.
        view?.findViewById<WebView>(ViewIds.wv)?.loadDataWithBaseURL(null, post.content, "text/html", "UTF-8", null)
        setText2(ViewIds.title_tv, post.title)
        // The click reads this.post when it fires, so it opens whichever post was bound last and
        // logs it with the "Header" label.
        setClickListeners(View.OnClickListener {
            ARouter.getInstance()
                    .build("/app/post")
                    .withLong("POST_SSO_ID", this.post!!.id)
                    .navigation(activity)
            AnalyticsHelper.logEventWithLabel(
                    "VideoColumnPage_List",
                    "ToArticle",
                    "Header")
        }, ViewIds.title_ll)
    }
}
