/*
 * Shows a column's posts in a themed list under a custom overlay toolbar whose background and
 * column info fade in as the column header scrolls away. The column arrives in onArgumentsReceived
 * and is read with !! afterwards, so arguments must be delivered before onViewReady, setupToolbar
 * or nextPage run. Each page is loaded through the routed core service, and on page 0 the first
 * post is taken out of the result and posted as a sticky play event. Subscription state is kept in
 * sync both by the badge click and by SubscribeChangedEvent delivered on the main thread.
 */
package com.renmerel.activitys.core.ui.column

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import app.ui.base.RecyclerViewFragment
import app.util.FragmentFactory
import app.util.ObjectUtils
import app.util.StatusBarUtils
import app.util.ViewUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment
import com.renmerel.activitys.core.event.SubscribeChangedEvent
import com.renmerel.activitys.core.ext.setStatusBarStyle
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter
import com.renmerel.activitys.core.ui.widget.badge.SubscribeBadge
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.rv.ScrollProgressListener
import io.reactivex.Single
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ColumnFragment2 : ThemedRecyclerFragment<CategoryPost>() {

    /**
     * Null until onArgumentsReceived, which substitutes an empty Column when the bundle has none,
     * so it is non-null from then on.
     */
    private var column: Column? = null

    /**
     * Resolved once when the fragment is constructed, through ARouter's service lookup.
     */
    private val service =
        ARouter.getInstance().navigation(ICoreService::class.java)

    /**
     * Needs the fragment's root view, so it is only called from onViewReady once the recycler
     * exists; the toolbar's top padding equals the status bar height so its content sits below the
     * status bar.
     */
    private fun setupToolbar() {
        val view = View.inflate(context, R.layout.fragment_video_toolbar, null)
        ViewUtils.setPaddingTop(StatusBarUtils.getStatusBarHeight(context), view)
        addView2(view)
        val color = getColor(ColorRes.black12)
        val drawable = ColorDrawable(color)
        // Starts fully transparent; from here on only ToolbarScrollListener changes this
        // drawable's alpha.
        drawable.alpha = 0
        view.background = drawable
        ViewUtils.setText(column!!.name, view, ViewIds.toolbar_name_tv)
        val glideRequest = GlideApp.with(this).asDrawable()
        glideRequest
            .load(column!!.icon)
            .into(view.findViewById<View>(ViewIds.avatar_iv) as ImageView)
        val badge = view.findViewById<View>(ViewIds.op_badge) as SubscribeBadge
        badge.setSubscribed(column!!.subscribed)
        badge.setOnClickListener {
            // Clicking a badge that already shows subscribed does nothing.
            if (!column!!.subscribed) {
                badge.subscribe(column, activity)
            }
        }
        ViewUtils.setOnClickListener(
            {
                ARouter.getInstance().also {
                    it.build("/app/share")
                        .withParcelable("SHARE_PARCELABLE", column)
                        .navigation(activity)
                }
            }, view, ViewIds.toolbar_share_fl
        )
        ViewUtils.setOnClickListener(
            { onBackPressed() }, view, ViewIds.close_fl
        )
        // The scroll listener is attached to the fragment's own list, not to the toolbar view
        // inflated above.
        val recyclerView = this.view!!.findViewById<RecyclerView>(ViewIds.rv)!!
        val columnLayout = view.findViewById<View>(ViewIds.toolbar_column_ll)!!
        recyclerView.addOnScrollListener(
            ToolbarScrollListener(
                view,
                drawable,
                columnLayout
            )
        )
    }

    override fun onArgumentsReceived(args: Bundle) {
        this.column = args.getParcelable("BUNDLE_KEY_ENTITY") ?: Column()
    }

    override fun onRecyclerViewReady(fragment: RecyclerViewFragment<CategoryPost>) {
        // Pull-to-refresh is turned off for this list.
        setRefreshEnabled(false)
    }

    override fun onViewReady() {
        super.onViewReady()
        setStatusBarStyle()
        recyclerView.setBackgroundColor(-0x1000000)
        // Runs after super.onViewReady so the view and recycler it looks up already exist.
        setupToolbar()
        val activity = requireActivity()
        val screenName = String.format(
            "VideoColumnPage_%s_%s", column!!.id, column!!.name
        )
        AnalyticsHelper.logScreen(activity, screenName)
    }

    override fun useEventBus(): Boolean = true

    /**
     * The page number is handed to the consumer so that only the first page triggers playback.
     */
    override fun nextPage(page: Int): Single<PagedList<CategoryPost>> {
        return service.loadPostsByColumn(column!!.id, page)
            .doOnSuccess(PlayFirstVideoConsumer(page))
    }

    override fun onCreateAdapter(
        data: MutableList<Any>,
        rv: RecyclerView
    ): RecyclerView.Adapter<*> {
        // The unchecked cast relies on the base fragment filling data only with CategoryPost
        // items.
        val adapter = HomeListAdapter(data as MutableList<CategoryPost>, rv, activity)
        adapter.setCompact(true)
        adapter.resolveLayoutRes(HomeListAdapter.EXTRA_TYPE_THIRD)
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeChangedEvent) {
        // Acts only when the event's column matches this one by ObjectUtils.equalsNullSafe and its
        // subscribed flag differs, so repeated events leave the badge untouched.
        if (ObjectUtils.equalsNullSafe(event.column, column)
            && column!!.subscribed != event.column.subscribed
        ) {
            column!!.subscribed = event.column.subscribed
            val badge = view!!.findViewById<View>(ViewIds.op_badge)!! as SubscribeBadge
            badge.setSubscribed(column!!.subscribed)
        }
    }

    override fun createStateFragment(): Fragment {
        // The header fragment is built with the same column this list shows.
        return FragmentFactory.newFragment(VideoColumnHeaderFragment::class.java, column, context)
    }

    protected fun getColumn(): Column? = column

    override fun `_$_clearFindViewByIdCache`() {
    }

    // On the first page, takes the first post out of the list and posts it as the video to play.
    private class PlayFirstVideoConsumer(private val position: Int) :
        Consumer<PagedList<CategoryPost>> {

        override fun accept(list: PagedList<CategoryPost>) {
            // position is the page number; doOnSuccess runs before the page reaches the list, so
            // for page 0 with 10 objects, 9 are listed and the removed one's post goes to the
            // player.
            if (position == 0) {
                if (list.objects.size > 0) {
                    // Sticky, so a subscriber that registers after this page loads still receives
                    // the video to play.
                    EventBus.getDefault()
                        .postSticky(
                            PlayVideoEvent(
                                list.objects
                                    .removeAt(0).post
                            )
                        )
                }
            }
        }
    }

    // Fades in the toolbar background and column info as the list scrolls past the column header.
    class ToolbarScrollListener(
        private val toolbar: View,
        private val drawable: ColorDrawable,
        private val columnInfoLl: View
    ) : ScrollProgressListener() {

        /**
         * Range ends where the header's column_ll bottom meets the toolbar's bottom; for a bottom
         * of 600 and a toolbar height of 150 it returns 450. When item 0 or column_ll is not laid
         * out, the result is the negative toolbar height.
         */
        override fun computeScrollRange(rv: RecyclerView): Int {
            var scrollRange = 0
            val holder = rv.findViewHolderForAdapterPosition(0)
            if (holder != null) {
                val itemView = holder.itemView
                if (itemView != null) {
                    val columnLl = itemView.findViewById<View>(ViewIds.column_ll)
                    if (columnLl != null) {
                        scrollRange = columnLl.bottom
                    }
                }
            }
            return scrollRange - toolbar.height
        }

        override fun onProgressChanged(progress: Float, rv: RecyclerView) {
            // Maps progress onto the drawable's 0 to 255 alpha range; 0.5 gives 127 after
            // truncation, while the column info view takes the raw 0 to 1 value.
            drawable.alpha = (progress * 0xFF).toInt()
            columnInfoLl.alpha = progress
        }
    }
}
