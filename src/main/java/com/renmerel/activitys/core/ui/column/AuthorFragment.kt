/*
 * Shows one author's profile header above a paged list of that author's posts, with a custom
 * toolbar that fades in the author name as the header scrolls away. The column comes from the
 * fragment arguments and is then replaced by a fetched profile, while the post count loads in a
 * separate request. Both results, and later subscribe or push events, update the shared column and
 * postCount fields. The header item at adapter position 0 is then rebound, either fully or through
 * one of three payload objects that redraw only the affected views. Posts load by offset through
 * nextPage, and the share button forwards the column, the count and the newest loaded post.
 */
package com.renmerel.activitys.core.ui.column

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment
import com.renmerel.activitys.core.event.ColPushChangedEvent
import com.renmerel.activitys.core.event.SubscribeChangedEvent
import com.renmerel.activitys.core.ext.setupStatusBar
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Column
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
import com.renmerel.android.common.widget.rv.EndReachedListener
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 显示作者相关文章
 */
class AuthorFragment : ThemedRecyclerFragment<CategoryPost>() {

    /**
     * Resolved through the router once, when the fragment is constructed, and used for profile,
     * count, paging and local account lookups.
     */
    private val coreService: ICoreService = ARouter.getInstance().navigation(ICoreService::class.java)

    /**
     * Set in onArgumentsReceived, falling back to an empty Column when the argument is absent, and
     * swapped for the fetched profile once it arrives.
     */
    private lateinit var column: Column

    /**
     * Stays 0 until the count request succeeds, so the header and a share made before then show
     * zero.
     */
    private var postCount: Long = 0

    override fun onArgumentsReceived(args: Bundle) {
        column = args.getParcelable("BUNDLE_KEY_ENTITY") ?: Column()
    }

    override fun onRecyclerViewReady(fragment: RecyclerViewFragment<CategoryPost>) {
        // Pull-to-refresh is off, so nothing reloads the header's profile after it first loads.
        setRefreshEnabled(false)
    }

    @SuppressLint("InflateParams")
    override fun onViewReady() {
        setupStatusBar()
        // The header placeholder must be the only item before the base setup runs, so that it sits
        // at position 0 and the first post is at index 1.
        items.clear()
        items.add(FooterType.HEADER)
        super.onViewReady()
        AnalyticsHelper.logScreen(requireActivity(), "AuthorPage_%s_%s".format(column.id.toString(), column.name))

        // Inflated with no parent because it is attached by hand at index 0 of the content layout,
        // above the list.
        val toolbar = LayoutInflater.from(activity).inflate(R.layout.fragment_author_toolbar, null)
        val container = view!!.findViewById<LinearLayout>(R.id.content)!!
        container.addView(toolbar, 0, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        )
        setText2(R.id.toolbar_author_name_tv, column.name)
        GlideApp.with(this)
                .asDrawable()
                .load(column.getAvatarImg())
                .into(toolbar.findViewById<ImageView>(R.id.author_avatar_iv)!!)

        val badge = toolbar.findViewById<SubscribeBadge>(R.id.op_badge)!!
        badge.setSubscribed(column.subscribed)

        ViewUtils.setOnClickListener(View.OnClickListener {
            badge.subscribe(column, activity)
        }, toolbar, R.id.author_info_fl)
        // Ties the toolbar name's opacity to how far the header's avatar block has scrolled out of
        // view.
        recyclerView.addOnScrollListener(object : ScrollProgressListener() {

            override fun computeScrollRange(rv: RecyclerView): Int {
                // When the header is recycled or not yet bound, the range falls back to 0.
                val holder = recyclerView.findViewHolderForAdapterPosition(0)
                val innerContainer = holder?.itemView?.findViewById<View>(R.id.avatar_ll)
                return innerContainer?.height ?: 0
            }

            override fun onProgressChanged(progress: Float, rv: RecyclerView) {
                val textContainer = toolbar.findViewById<View>(R.id.toolbar_author_ll)!!
                textContainer.alpha = progress
            }
        })
        // A second listener toggles the toolbar divider separately from the fade.
        recyclerView.addOnScrollListener(HeaderScrollListener(toolbar))
        //作者信息
        submit(coreService.authorProfile(column.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Replacing the whole column and notifying without a payload makes onBindExtra
                    // redraw every header view from the new profile.
                    column = it
                    badge.setSubscribed(it.subscribed)
                    adapter!!.notifyItemChanged(0)
                }, {
                    ToastUtils.showFormattedToast(R.string.article_error_load_author_fail, context)
                })
        )
        //作者文章数量
        submit(coreService.authorPostCount(column.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    postCount = it.toLong()
                    // The payload limits the rebind to the post count text and leaves the follower
                    // animation alone.
                    adapter!!.notifyItemChanged(0, postCountPayload)
                }, {
                    ToastUtils.showFormattedToast(R.string.load_post_count_fail, context)
                })
        )
        setClickListeners(View.OnClickListener {
            onBackPressed()
        }, R.id.back_fl)
        setClickListeners(View.OnClickListener {
            val arouter = ARouter.getInstance().build("/app/share")
                    .withParcelable("SHARE_PARCELABLE", column)
                    .withLong("SHARE_POST_COUNT", postCount)

            // Index 0 is always the header, so the newest post is attached only when index 1 is a
            // loaded post.
            if (items.size > 1 && items[1] is CategoryPost) {
                arouter.withParcelable("SHARE_LATEST_POST", (items[1] as CategoryPost).post)
            }
            arouter.navigation(activity)
        }, R.id.share_author_fl)
    }

    override fun useEventBus() = true

    override fun getErrorMessageRes(): Int {
        return R.string.load_post_fail
    }

    override fun nextPage(offset: Int): Single<PagedList<CategoryPost>> {
        // The offset is passed straight through, so the base list controls where each page starts.
        return coreService.loadPostByAuthor(column.id, offset)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateAdapter(data: MutableList<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        return object : HomeListAdapter(data as MutableList<CategoryPost>, rv, context) {
            override fun onBindExtra(vh: BaseViewHolder, item: Any, position: Int, type: Int) {
                // 2147482647 is the view type of the author header item
                if (type == 2147482647) {
                    // A full header bind redraws every field from the current column, including
                    // the count and the follower avatars.
                    val request = GlideApp.with(this@AuthorFragment.context)
                            .asDrawable()
                            .load(column.avatarImg)
                    request.into(vh.findCachedView(R.id.avatar_iv) as ImageView)
                    vh.setText(R.id.author_title_tv, column.job)
                    vh.setText(R.id.introduce_tv, column.signature)
                    vh.setText(R.id.author_name_tv, column.name)
                    val ss = SpannableString(getString(R.string.author_article_num, NumberUtil.formatNumber(postCount))) //数量之外的文本使用统一样式
                    // The style covers the text after the first four characters and before the
                    // last four, so the formatted string must be at least eight characters long or
                    // setSpan throws.
                    ss.setSpan(TextAppearanceSpan(activity, R.style.AuthorArticleNum), 4, ss.length - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    vh.setText(R.id.post_count_tv, ss)
                    val followCount = vh.findCachedView(R.id.follow_count_sv) as ScrollingNumberView
                    followCount.animateTo(column.subscribedCount)
                    val avatarGroup = vh.findCachedView(R.id.avatar_group) as AvatarGroup
                    avatarGroup.setAvatars(column.subscribedUser)
                    val followButton = vh.findCachedView(R.id.follow_btn) as SubscribeButton
                    followButton.setSubscribed(column)
                    followButton.setBusy(true)
                    (vh.findCachedView(R.id.push_btn) as PushOptionBtn).bind(column, activity)
                }
            }

            /**
             * Partial header rebinds dispatch on the first payload only, so each notifyItemChanged
             * here passes exactly one payload object.
             */
            override fun onBindExtraPayloads(vh: BaseViewHolder, item: Any, position: Int, type: Int, payloads: List<Any>) {
                if (type == 2147482647) {
                    if (ObjectUtils.equalsNullSafe(payloads[0], postCountPayload)) {
                        // Same span rule as the full bind: the count string needs four characters
                        // on each side of the styled part.
                        val ss = SpannableString(getString(R.string.author_article_num, NumberUtil.formatNumber(postCount))) //数量之外的文本使用统一样式
                        ss.setSpan(TextAppearanceSpan(activity, R.style.AuthorArticleNum), 4, ss.length - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        vh.setText(R.id.post_count_tv, ss)
                    } else if (ObjectUtils.equalsNullSafe(payloads[0], followPayload)) {
                        val followCount = vh.findCachedView(R.id.follow_count_sv) as ScrollingNumberView
                        followCount.animateTo(column.subscribedCount)

                        (vh.findCachedView(R.id.follow_btn) as SubscribeButton).setSubscribedAnimated(column, object : AnimatorListenerAdapter() {

                            override fun onAnimationEnd(animation: Animator) {
                                // The animation can finish after the fragment is detached, when
                                // activity would be null.
                                if (isAdded) {
                                    (vh.findCachedView(R.id.push_btn) as PushOptionBtn).bind(column, activity)
                                }
                            }
                        })
                        val avatarGroup = vh.findCachedView(R.id.avatar_group) as AvatarGroup
                        avatarGroup.setAvatars(column.subscribedUser)
                    } else if (ObjectUtils.equalsNullSafe(payloads[0], pushPayload)) {
                        (vh.findCachedView(R.id.push_btn) as PushOptionBtn).bind(column, activity)
                    }
                }
            }

            override fun getLayoutRes(type: Int): Int {
                // Only the author header type uses its own layout; every post type uses the parent
                // adapter's layouts.
                return if (type != 2147482647) {
                    super.getLayoutRes(type)
                } else R.layout.fragment_author_header
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ColPushChangedEvent) {
        // Ignores push changes for other columns, comparing the two columns with equalsNullSafe.
        if (ObjectUtils.equalsNullSafe(column, event.column)) {
            val disabled = column.disablePush
            // Copies the flag and rebinds only when it actually differs, so repeated events cause
            // no extra redraw.
            if (disabled != event.column.disablePush) {
                column.disablePush = event.column.disablePush
                adapter!!.notifyItemChanged(0, pushPayload)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeChangedEvent) {
        //作者订阅状态
        if (ObjectUtils.equalsNullSafe(column, event.column)) {
            column.subscribed = event.column.subscribed
            // Unsubscribing also turns push off locally, so the push button never shows as enabled
            // for an author who is not followed.
            if (!column.subscribed) {
                column.disablePush = true
            }
            // The follower count is adjusted locally rather than refetched, for example 10 becomes
            // 11 on subscribe and 9 on unsubscribe.
            column.subscribedCount = if (column.subscribed) column.subscribedCount + 1 else column.subscribedCount - 1
            val account = coreService.getLocalProfile()
            // Without a local account the avatar list is left unchanged and only the count and
            // flags update.
            if (account != null) {
                if (column.subscribedUser == null) {
                    column.subscribedUser = ArrayList()
                }
                if (column.subscribed) {
                    // The user's avatar goes to the front of the list on subscribe, and its first
                    // matching entry is removed on unsubscribe.
                    column.subscribedUser?.add(0, account.avatarLink)
                } else {
                    column.subscribedUser?.remove(account.avatarLink)
                }
            }
            adapter!!.notifyItemChanged(0, followPayload)

            // The toolbar badge lives outside the list, so it is updated directly rather than
            // through the header rebind.
            val badge = view!!.findViewById<SubscribeBadge>(R.id.op_badge)!!
            badge.setSubscribed(column.subscribed)
        }
    }

    /**
     * Shows the toolbar divider only while the end-reached state reported by the base listener
     * holds, using a fixed scroll range of 20.
     */
    internal class HeaderScrollListener(private val toolbar: View) : EndReachedListener() {

        override fun computeScrollRange(rv: RecyclerView): Int {
            return 20
        }

        override fun onEndReachedChanged(atEnd: Boolean, rv: RecyclerView) {
            ViewUtils.setVisibility(if (atEnd) View.VISIBLE else View.GONE, toolbar, R.id.divider)
        }
    }


    override fun `_$_clearFindViewByIdCache`() {
    }

    companion object {

        /**
         * The three payloads are bare objects, so equalsNullSafe matches them only against
         * themselves, and they are shared by every instance of the fragment.
         */
        val postCountPayload = Any()

        val followPayload = Any()

        val pushPayload = Any()
    }
}
