/*
 * Shows a column's page: a header item with the column's icon, background, description, post
 * count, follower count and subscriber avatars, followed by the column's posts loaded page by page
 * from the core service. onViewReady puts a header placeholder at position 0 and starts two
 * background requests. Their results update the shared profile and postCount fields and refresh
 * only that header item. Event-bus handlers change the same profile and send payload markers, so
 * the adapter rebinds just the affected header views. A toolbar overlay fades in as the list
 * scrolls past the header background and also holds the subscribe badge, back and share actions.
 */
package com.renmerel.activitys.core.ui.column

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment
import com.renmerel.activitys.core.event.ColPushChangedEvent
import com.renmerel.activitys.core.event.SubscribeChangedEvent
import com.renmerel.activitys.core.ext.applyStatusBarPadding
import com.renmerel.activitys.core.ext.setStatusBarStyle
import com.renmerel.activitys.core.ext.setupFragment
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Profile
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.column.widget.PushOptionBtn
import com.renmerel.activitys.core.ui.column.widget.ScrollingNumberView
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter
import com.renmerel.activitys.core.ui.widget.SubscribeButton
import com.renmerel.activitys.core.ui.widget.badge.SubscribeBadge
import com.renmerel.activitys.core.ui.widget.icon.AvatarGroup
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.rv.BaseViewHolder
import com.renmerel.android.common.widget.rv.FooterType
import com.renmerel.android.common.widget.rv.ScrollProgressListener

import app.ui.base.RecyclerViewFragment
import app.util.NumberUtil
import app.util.ObjectUtils
import app.util.ToastUtils
import app.util.ViewUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_column_toolbar.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ColumnFragment : ThemedRecyclerFragment<CategoryPost>() {

    /**
     * Column shown by the page, replaced by the server copy once loadColumn succeeds. Every bind
     * and event handler reads it with !!, so it must be set in onArgumentsReceived before the view
     * is ready.
     */
    private var profile: Column? = null
    /**
     * Stays 0 until columnPostCount returns, so the header first shows a count of zero.
     */
    private var postCount: Long = 0
    private val service = ARouter.getInstance().navigation(ICoreService::class.java)

    override fun onArgumentsReceived(args: Bundle) {
        // A missing argument falls back to an empty Column, so the later !! reads never fail.
        // Requests are then made with that empty column's id.
        profile = args.getParcelable("BUNDLE_KEY_ENTITY") ?: Column()
    }

    override fun onRecyclerViewReady(fragment: RecyclerViewFragment<CategoryPost>) {
        // The list has no pull-to-refresh here; posts only grow through nextPage.
        setRefreshEnabled(false)
    }

    override fun onViewReady() {
        setupFragment()
        // The list is reset and the HEADER marker is added before super.onViewReady, so the header
        // always sits at adapter position 0. Every notifyItemChanged(0, ...) in this class relies
        // on that position.
        items.clear()
        items.add(FooterType.HEADER)
        super.onViewReady()
        AnalyticsHelper.logScreen(requireActivity(),
                String.format("ColumnPage_%s_%s", profile!!.id, profile!!.name))
        initToolbar()
        // The two requests run independently and may finish in either order. Each one only
        // refreshes item 0, so neither depends on the other.
        submit(service.loadColumn(profile!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    profile = it
                    // A full rebind without a payload redraws every header view from the new
                    // profile. The toolbar badge lives outside the list, so it is updated
                    // separately.
                    adapter!!.notifyItemChanged(0)
                    (findView(R.id.op_badge) as SubscribeBadge).setSubscribed(profile!!.subscribed)
                }, {
                    ToastUtils.showFormattedToast(R.string.article_error_load_author_fail, context)
                }))
        submit(service.columnPostCount(profile!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The !! fails inside the success callback if the service emits null.
                    postCount = it!!.toLong()
                    // The payload limits the rebind to the post-count text, so the images and
                    // follower animation are not rerun.
                    adapter!!.notifyItemChanged(0, postCountPayload)
                }, {
                    ToastUtils.showFormattedToast(R.string.load_post_count_fail, context)
                }))
    }

    override fun onCreateAdapter(data: MutableList<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        return object : HomeListAdapter(data as MutableList<CategoryPost>, rv, context) {
            override fun onBindExtra(vh: BaseViewHolder, item: Any, position: Int, viewType: Int) {
                // 2147482647 is the view type of the column header item
                if (viewType == 2147482647) {
                    // Binds the header from profile. This runs on every full rebind, including the
                    // one after loadColumn replaces the profile.
                    GlideApp.with(context).asDrawable().load(profile!!.icon)
                            .into(vh.findCachedView(R.id.icon_iv) as ImageView)
                    val background = GlideApp.with(context).load(profile!!.background)
                    // The same color is used while the background loads and if it fails, so a
                    // column without a background still shows a solid block.
                    background.placeholder(R.color.black7D)
                    background.error(R.color.black7D)
                    background.into(vh.findCachedView(R.id.bg_iv) as ImageView)
                    vh.setText(R.id.column_name_tv, profile!!.name)
                    // An empty or null description hides the introduction view instead of leaving
                    // a blank line.
                    if (!TextUtils.isEmpty(profile!!.description)) {
                        vh.setText(R.id.introduce_tv, profile!!.description)
                    } else {
                        vh.hideAll(R.id.introduce_tv)
                    }
                    val text = SpannableString(getString(R.string.author_article_num, NumberUtil.formatNumber(
                            postCount)))
                    // The style span covers index 4 up to four characters before the end. The
                    // formatted author_article_num string must keep four fixed characters on each
                    // side of the number, or the wrong characters are styled.
                    text.setSpan(TextAppearanceSpan(activity, R.style.AuthorArticleNum), 4, text.length - 4,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    vh.setText(R.id.post_count_tv, text)
                    (vh.findCachedView(R.id.follow_count_sv) as ScrollingNumberView)
                            .animateTo(profile!!.subscribedCount)
                    (vh.findCachedView(R.id.avatar_group) as AvatarGroup).setAvatars(profile!!.subscribedUser)
                    val button = vh.findCachedView(R.id.follow_btn) as SubscribeButton
                    button.setSubscribed(profile)
                    button.setBusy(true)
                    (vh.findCachedView(R.id.push_btn) as PushOptionBtn).bind(profile, activity)
                }
            }

            /**
             * Only payloads[0] is checked, and it is matched by reference against the three marker
             * objects. A bind with a different first payload changes nothing.
             */
            override fun onBindExtraPayloads(vh: BaseViewHolder, item: Any, position: Int, viewType: Int, payloads: List<Any>) {
                if (viewType == 2147482647) {
                    if (ObjectUtils.equalsNullSafe(payloads[0], postCountPayload)) {
                        val text = SpannableString(getString(R.string.author_article_num, NumberUtil.formatNumber(
                                postCount)))
                        text.setSpan(TextAppearanceSpan(activity, R.style.AuthorArticleNum), 4, text.length - 4,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        vh.setText(R.id.post_count_tv, text)
                    } else if (ObjectUtils.equalsNullSafe(payloads[0], subscribePayload)) {
                        (vh.findCachedView(R.id.follow_count_sv) as ScrollingNumberView)
                                .animateTo(profile!!.subscribedCount)
                        (vh.findCachedView(R.id.follow_btn) as SubscribeButton)
                                .setSubscribedAnimated(profile, object : AnimatorListenerAdapter() {
                                    // The push button is rebound only after the subscribe
                                    // animation ends. The isAdded check skips it if the fragment
                                    // has been detached by then, because activity would no longer
                                    // be usable.
                                    override fun onAnimationEnd(animation: Animator) {
                                        if (isAdded) {
                                            (vh.findCachedView(R.id.push_btn) as PushOptionBtn).bind(profile,
                                                    activity)
                                        }
                                    }
                                })
                        (vh.findCachedView(R.id.avatar_group) as AvatarGroup).setAvatars(profile!!.subscribedUser)
                    } else if (ObjectUtils.equalsNullSafe(payloads[0], pushPayload)) {
                        (vh.findCachedView(R.id.push_btn) as PushOptionBtn).bind(profile, activity)
                    }
                }
            }

            override fun getLayoutRes(viewType: Int): Int {
                return if (viewType == 2147482647) {
                    R.layout.fragment_column_header
                } else {
                    super.getLayoutRes(viewType)
                }
            }
        }.apply {
            resolveLayoutRes(HomeListAdapter.EXTRA_TYPE_SECOND)
        }
    }

    override fun nextPage(offset: Int): Single<PagedList<CategoryPost>> {
        // Paging is offset-based; the base fragment supplies the offset of the next page for this
        // column.
        return service.loadPostsByColumn(profile!!.id, offset)
    }

    /**
     * Turns on event-bus registration so the two onEvent handlers below receive changes made
     * elsewhere in the app.
     */
    override fun useEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ColPushChangedEvent) {
        if (ObjectUtils.equalsNullSafe(profile, event.column)) {
            val disablePush = profile!!.disablePush
            val expDisable = event.column.disablePush
            // Only a real change to disablePush causes a rebind, so repeated events for the same
            // state do not redraw the push button.
            if (disablePush != expDisable) {
                profile!!.disablePush = expDisable
                adapter!!.notifyItemChanged(0, pushPayload)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeChangedEvent) {
        if (ObjectUtils.equalsNullSafe(profile, event.column)) {
            profile!!.subscribed = event.column.subscribed
            // Unsubscribing also turns push off locally, because an unsubscribed column cannot
            // keep push enabled.
            if (!profile!!.subscribed) {
                profile!!.disablePush = true
            }
            // The count changes by one on each event with no check against the previous state. For
            // example, 10 followers become 11 on a subscribed event, and two subscribed events in
            // a row would give 12.
            if (profile!!.subscribed) {
                profile!!.subscribedCount += 1
            } else {
                profile!!.subscribedCount -= 1
            }
            // The avatar list is only edited when a local profile exists. The user's avatar goes
            // first on subscribe and is removed on unsubscribe, matching what AvatarGroup shows.
            val localProfile: Profile? = service.getLocalProfile()
            if (localProfile != null) {
                if (profile!!.subscribedUser == null) {
                    profile!!.subscribedUser = ArrayList()
                }
                if (profile!!.subscribed) {
                    profile!!.subscribedUser.add(0, localProfile.avatarLink)
                } else {
                    profile!!.subscribedUser.remove(localProfile.avatarLink)
                }
            }
            adapter!!.notifyItemChanged(0, subscribePayload)
            (findView(R.id.op_badge) as SubscribeBadge).setSubscribed(profile!!.subscribed)
        }
    }

    private fun initToolbar() {
        // The toolbar is inflated separately and overlaid on the list, so it stays fixed while the
        // header scrolls under it.
        val toolbar = View.inflate(context, R.layout.fragment_column_toolbar, null)
        ViewUtils.setText(profile!!.name, toolbar, R.id.toolbar_name_tv)
        GlideApp.with(this).asDrawable().load(profile!!.icon)
                .into(toolbar.findViewById<ImageView>(R.id.avatar_iv)!!)
        val badge: SubscribeBadge = toolbar.findViewById(R.id.op_badge)!!
        badge.setSubscribed(profile!!.subscribed)
        ViewUtils.setOnClickListener(View.OnClickListener {
            // Tapping the avatar area subscribes through the badge. The resulting
            // SubscribeChangedEvent then updates the header through onEvent.
            badge.subscribe(profile, activity)
        }, toolbar, R.id.column_avatar_fl)
        ViewUtils.setOnClickListener(View.OnClickListener {
            onBackPressed()
        }, toolbar, R.id.close_fl)
        ViewUtils.setOnClickListener(View.OnClickListener {
            val card = ARouter.getInstance().build("/app/share")
                    .withParcelable("SHARE_PARCELABLE", profile)
            // Index 0 is always the header, so index 1 is the newest post when posts have loaded.
            // With no posts, the share card goes out without a latest post.
            if (items.size > 1 && items[1] is CategoryPost) {
                card.withParcelable("SHARE_LATEST_POST", (items[1] as CategoryPost).post)
            }
            card.navigation(activity)
            AnalyticsHelper.logEvent("ColumnPage_Topbar", "ClickShareButton")
        }, toolbar, R.id.share_iv)
        // The toolbar is inserted at child index 1, above the list.
        addViewWithParams(toolbar, 1, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT))
        val panel = toolbar.findViewById<View>(R.id.toolbar_root)!!
        panel.applyStatusBarPadding()
        val listener = ToolbarScrollListener(panel, toolbar)
        // Progress reaching 1 means the header background has scrolled fully under the toolbar.
        // Above that point the divider shows and the icons switch to the dark style; below it they
        // switch back to light.
        listener.addThreshold(1f, object : ScrollProgressListener.ProgressThreshold.ThresholdCallback {
            override fun onThresholdChanged(above: Boolean, rv: RecyclerView) {
                ViewUtils.setVisibility(if (above) View.VISIBLE else View.GONE, toolbar, R.id.divider)
                if (above) {
                    setStatusBarStyle(fromColor = true)
                    close_iv.setStyle(ThemeStyle.DARK)
                    share_iv.setStyle(ThemeStyle.DARK)
                } else {
                    setStatusBarStyle(fromColor = false, toColor = true)
                    close_iv.setStyle(ThemeStyle.LIGHT)
                    share_iv.setStyle(ThemeStyle.LIGHT)
                }
            }
        })
        recyclerView.addOnScrollListener(listener)
    }

    /**
     * Ties the panel's alpha to how far the header background has scrolled under the toolbar.
     */
    private class ToolbarScrollListener(private val panel: View, private val toolbar: View) : ScrollProgressListener() {
        // Header background height minus toolbar height, over which the panel fades in
        override fun computeScrollRange(rv: RecyclerView): Int {
            // Before the toolbar is laid out its height is 0, and the range is reported as 0. For
            // example, a 600px background under a 150px toolbar gives a 450px range. If the header
            // is scrolled off screen, its height is treated as 0.
            return if (toolbar.height > 0) {
                val sv: View? = rv.findViewHolderForAdapterPosition(0)?.itemView
                (sv?.findViewById<View>(R.id.bg_iv)?.height ?: 0) - toolbar.height
            } else {
                0
            }
        }

        override fun onProgressChanged(f: Float, rv: RecyclerView) {
            // The panel's opacity follows the scroll progress reported by the base listener.
            panel.alpha = f
        }
    }

    override fun `_$_clearFindViewByIdCache`() {
    }

    companion object {
        // Payloads for partial updates of the header item
        private val postCountPayload = Any()
        private val subscribePayload = Any()
        private val pushPayload = Any()
    }
}
