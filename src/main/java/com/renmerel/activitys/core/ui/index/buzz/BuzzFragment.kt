/*
 * Shows a paged feed of flash posts, inserting a date row wherever the date changes. Once the
 * header at position 0 scrolls away, a toolbar overlay shows the date of the row below the first
 * visible child; tapping it or reselecting the tab scrolls to the top and refreshes. fetchBuzz
 * loads the first page and, if its first post differs from the first flash post shown, slides in a
 * top toast that hides after 5 seconds, or refreshes directly when the toolbar is hidden.
 * BuzzAdapter binds posts and date rows, and rebinds only the counts through the payload objects.
 */
package com.renmerel.activitys.core.ui.index.buzz

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.DrawableIds
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.CommentEvent
import com.renmerel.activitys.core.event.LoginEvent
import com.renmerel.activitys.core.event.LogoutEvent
import com.renmerel.activitys.core.event.QuitBuzzEvent
import com.renmerel.activitys.core.ext.FragmentExt
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout
import com.renmerel.activitys.core.ui.widget.LoadingDialog
import com.renmerel.activitys.core.util.DateUtil
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.DoubleClickListener
import com.renmerel.android.common.widget.drawable.RoundRectDrawable
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder
import com.renmerel.android.common.widget.rv.FooterType

import app.log.Logger
import app.log.exception.LogException
import app.util.CollectionUtils
import app.util.DisplayUtil
import app.util.ObjectUtils
import app.util.StatusBarUtils
import app.util.ToastUtils
import app.util.ViewUtils

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifDrawable

import java.util.concurrent.TimeUnit

class BuzzFragment : ThemedRecyclerFragment<Post>(),
    NavigationLayout.PageSelectListener,
    NavigationLayout.TabReselectListener {
  /**
   * Records which post ids were opened; bindItem reads it to pick the READED title state and
   * TitleClickListener adds to it.
   */
  private val readHistory = AppComponent.get().browsingHistoryTracker()
  /**
   * Resolved through ARouter when the fragment is built; used for page loads, the fetchBuzz
   * request, login checks and claps.
   */
  var coreService: ICoreService = ARouter.getInstance()
      .navigation(ICoreService::class.java)

  /**
   * Width in pixels of the toolbar's red rectangle; together with leftPadding it sets the
   * rectangle's margin and is passed to BuzzItemDecoration.
   */
  private val rectWidth by lazy {
    FragmentExt.getDimension(this, R.dimen.buzz_red_rect_width)
  }

  /**
   * 28dp in pixels, the left inset shared by the toolbar's red rectangle and BuzzItemDecoration.
   */
  private val leftPadding by lazy {
    FragmentExt.dp2px(this, 28f)
  }

  /**
   * Resolved once in onCreate so the bind methods can colour the clap count without a lookup per
   * bind: primaryColor once the user has clapped, blackA8Color otherwise.
   */
  private var primaryColor = 0
  private var blackA8Color = 0

  /**
   * Ids of posts whose content the user expanded, kept outside the view holders so a recycled
   * holder rebinds with the right expanded or folded state.
   */
  private val expandedIds = mutableListOf<Long>()

  private var toolbarView: View? = null
  private var topToastView: View? = null
  /**
   * Toast height in pixels; the toast rests at translationY of minus this value, fully above the
   * root's top edge, until it is shown.
   */
  private var toastHeight = 0
  /**
   * Pending 5 second auto-hide of the top toast; disposed when the user taps the toast so it does
   * not animate again afterwards.
   */
  private var timerDisposable: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setFlag(1, 1)
    primaryColor = ContextCompat.getColor(context!!, ColorRes.colorPrimary)
    blackA8Color = ContextCompat.getColor(context!!, ColorRes.blackA8)
  }

  override fun onViewReady() {
    FragmentExt.showContentView(this)
    super.onViewReady()
    AnalyticsHelper.logScreen(requireActivity(), "LiveArticlePage")
    // Puts the list header at position 0, which the toolbar's attach and detach logic and
    // refreshDateHeader rely on.
    items.add(FooterType.HEADER)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // initToolbar has to run first: fetchBuzz, started from initTopToast, reads toolbarView to
    // choose between showing the toast and refreshing.
    initToolbar(view)
    initTopToast()
    // With no item animator, inserted date rows and payload rebinds of the comment and clap counts
    // appear without change animations.
    recyclerView.itemAnimator = null
  }

  override fun `_$_clearFindViewByIdCache`() {
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared here; the attach listeners, the fetchBuzz callback and the date-row binding check
    // these fields for null before touching the views.
    toolbarView = null
    topToastView = null
  }

  private fun initToolbar(view: View) {
    toolbarView = View.inflate(context, R.layout.fragment_buzz_toolbar, null)
    // Starts hidden because the list starts at the top with the header visible.
    toolbarView!!.visibility = View.GONE
    // Height is 62dp plus the status bar height, so the overlay spans the status bar area as well
    // as its content.
    val layoutParam = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        DisplayUtil.dipToPx(62f, context) + StatusBarUtils.getStatusBarHeight(
            context
        )
    )
    layoutParam.gravity = Gravity.TOP

    view.findViewById<FrameLayout>(ViewIds.root)!!
        .addView(toolbarView, layoutParam)

    //红色方块动态适配
    val redRect = toolbarView!!.findViewById<View>(ViewIds.toolbar_red_rect)!!
    val lp = redRect.layoutParams as ConstraintLayout.LayoutParams
    // Places the rectangle so its right edge falls on leftPadding; e.g. leftPadding 84px and
    // rectWidth 12.5px give ceil(71.5) = 72px.
    lp.leftMargin = Math.ceil(leftPadding - rectWidth.toDouble())
        .toInt()
    redRect.layoutParams = lp

    recyclerView.addOnChildAttachStateChangeListener(
        object : RecyclerView.OnChildAttachStateChangeListener {
          override fun onChildViewAttachedToWindow(view: View) {
            // Position 0 is the header: when it comes back on screen the toolbar hides, and when
            // it detaches below the toolbar appears; every attach or detach also refreshes the
            // shown date.
            if (recyclerView.getChildAdapterPosition(view) == 0 && toolbarView != null) {
              toolbarView!!.visibility = View.GONE
            }
            refreshDateHeader()
          }

          override fun onChildViewDetachedFromWindow(view: View) {
            val rv = recyclerView
            if (toolbarView != null && rv != null && rv.getChildAdapterPosition(view) == 0) {
              toolbarView!!.visibility = View.VISIBLE
            }
            refreshDateHeader()
          }
        })

    toolbarView!!.setOnClickListener(object : DoubleClickListener() {
      override fun onRepeatedClick(clickCount: Long, v: View?): Boolean {
        // Only a reported click count of 1 scrolls to the top, refreshes and consumes the click;
        // any other count returns false.
        return when (clickCount) {
          1L -> {
            scrollTopAndRefresh()
            true
          }
          else -> false
        }
      }
    })

    toolbarView!!.findViewById<View>(ViewIds.toolbar_buzz_calendar_iv)!!
        .setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            ToastUtils.showFormattedToast(StringRes.feature_coming, context)
          }
        })
  }

  // Shows the date of the item below the first visible child in the toolbar
  private fun refreshDateHeader() {
    val rv = recyclerView
    if (rv != null && rv.childCount > 0) {
      // Reads the row after the first visible child; e.g. a child at adapter position 4 takes its
      // date from items[5]. A child without an adapter position (-1) gives position 0.
      val position = rv.getChildAdapterPosition(rv.getChildAt(0)) + 1
      if (position >= 0) {
        val data = items
        if (data != null && data.size > position) {
          val item = items[position]
          // Only a Post row with a formatted date updates the toolbar; otherwise the previous text
          // stays.
          if (item is Post && item.buzzDateFormated != null && toolbarView != null) {
            ViewUtils.setText(
                item.buzzDateFormated,
                toolbarView,
                ViewIds.toolbar_datetime_tv
            )
          }
        }
      }
    }
  }

  private fun initTopToast() {
    toastHeight = resources.getDimensionPixelOffset(R.dimen.buzz_top_toast_height)
    topToastView = View.inflate(context, R.layout.buzz_top_toast, null).apply {
      val drawable = RoundRectDrawable(ColorRes.colorPrimary, this@BuzzFragment.context)
      background = drawable
      translationY = -toastHeight.toFloat()
      setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          // Tapping the toast refreshes the list, slides the toast back up in half the normal
          // duration (200 ms), starts a new fetch and cancels the pending auto-hide.
          scrollTopAndRefresh()
          topToastView!!.animate()
              .translationY(-toastHeight.toFloat())
              .alpha(0f)
              .setDuration((animDuration / 2).toLong())
              .start()
          fetchBuzz()
          if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
          }
        }
      })
    }
    // The toast is 110dp wide and horizontally centred; its vertical place comes only from
    // translationY.
    val layoutParam = FrameLayout.LayoutParams(
        DisplayUtil.dipToPx(110f, context),
        toastHeight
    )
    layoutParam.gravity = Gravity.CENTER_HORIZONTAL

    val root = view?.findViewById<FrameLayout>(ViewIds.root)!!
    // With fewer than two children the toast is appended; otherwise it goes to index 1, drawing
    // above the first child and below every later one, which can include the toolbar added by
    // initToolbar.
    if (root.childCount < 2) {
      root.addView(topToastView, layoutParam)
    } else {
      root.addView(topToastView, 1, layoutParam)
    }

    // fetch topToastView data
    fetchBuzz()
  }

  private fun fetchBuzz() {
    // Requests the first page (offset 0) to see whether the server's newest flash post differs
    // from the one on screen; gives up after 60 seconds, runs on the io scheduler and delivers on
    // the main thread.
    val mDisposable = coreService.loadBuzz(0)
        .timeout(60000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        // checks again once the request has completed
        .doOnSuccess(Consumer {
          fetchBuzz()
        })
        .subscribe(Consumer { buzzPage ->
          val buzzs = buzzPage.objects
          // A missing or empty result leaves the screen unchanged.
          if (buzzs == null || buzzs.size <= 0) {
            return@Consumer
          }
          // First flash post on screen (type "buzz"), skipping the header and date rows; null when
          // the list has none, which then never equals the server's first post.
          val firstDisplayedItem = CollectionUtils.findFirst(
              BuzzTypeMatcher,
              items
          ) as Post?
          if (!ObjectUtils.equalsNullSafe(firstDisplayedItem, buzzs[0])) {
            // A visible toolbar means the user has scrolled past the header, so the toast
            // announces the update instead of moving the list; at the top the list refreshes
            // directly.
            if (toolbarView != null && toolbarView!!.visibility == View.VISIBLE) {
              topToastView?.run {
                // Slides the toast to 10dp below the toolbar's bottom and fades it in over 400 ms;
                // when that ends, a 5 second timer slides it back up and fades it out.
                animate().translationY(
                    toolbarView!!.height + DisplayUtil.dipToPxFloat(10f, this@BuzzFragment.context)
                )
                    .alpha(1f)
                    .setDuration(animDuration.toLong())
                    .withEndAction(object : Runnable {
                      override fun run() {
                        timerDisposable = Completable.timer(5000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Action {
                              override fun run() {
                                topToastView!!.animate()
                                    .translationY(-toastHeight.toFloat())
                                    .alpha(0f)
                                    .setDuration(animDuration.toLong())
                                    .start()
                              }
                            })
                        // Handed to submit like the other subscriptions here; timerDisposable also
                        // keeps it so a tap on the toast can cancel it.
                        submit(timerDisposable)
                      }
                    })
                    .start()
              }
            } else {
              scrollTopAndRefresh()
            }
          }
        })

    submit(mDisposable)
  }

  /**
   * Selecting the tab only updates the status bar appearance; no load starts here.
   */
  override fun onPageSelected(position: Int) {
    FragmentExt.updateFragmentStatusBarAppearance(this, true)
  }

  override fun onReselected() {
    scrollTopAndRefresh()
  }

  override fun onCreateAdapter(
    items: List<Any>,
    recyclerView: RecyclerView
  ): RecyclerView.Adapter<*> {
    return BuzzAdapter(items, items).apply {
      setFlagBits(1, 0)
    }
  }

  override fun getItemDecorations(): Array<RecyclerView.ItemDecoration> {
    // The decoration gets the same leftPadding and rectWidth as the toolbar's red rectangle.
    return arrayOf(BuzzItemDecoration(requireContext(), this, leftPadding, rectWidth))
  }

  override fun getErrorMessageRes(): Int {
    return StringRes.load_buzz_fail
  }

  override fun nextPage(offset: Int): Single<PagedList<Post>> {
    // the base's offset also counts the date rows added to the pages; the server counts flash items only
    val dateRows = if (offset > 0) items.count { it is Post && TextUtils.equals(it.type, "buzz_header") } else 0
    // E.g. offset 23 with 3 date rows already in items asks the server for offset 20; the first
    // page (offset 0) needs no correction.
    return coreService.loadBuzz(offset - dateRows).doOnSuccess { postPage ->
      val buzzs = postPage.objects
      if (buzzs != null && buzzs.size > 0) {
        // create headers
        var date: String? = null
        // On later pages the running date starts from the last flash post already shown, so a page
        // that continues the same day gets no second row for it.
        if (offset > 0) {
          val lastPost = CollectionUtils.findLast(
              BuzzTypeFilter,
              items
          ) as Post?
          if (lastPost != null) {
            date = lastPost.buzzDateFormated
          }
        }
        // Inserts a date row before each post whose date differs from the previous one and steps
        // over both; e.g. [A d1, B d1, C d2] with no prior date becomes [d1, A, B, d2, C].
        var i = 0
        while (i < buzzs.size) {
          val item = buzzs[i]
          if (!TextUtils.equals(item.buzzDateFormated, date)) {
            val post = Post()
            post.type = "buzz_header"
            post.setTitle(item.buzzDateFormated)
            buzzs.add(i, post)

            date = item.buzzDateFormated
            i++
          }
          i++
        }
      }
    }
  }

  override fun useEventBus(): Boolean {
    return true
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: CommentEvent) {
    // Updates every post with a positive id equal to event.postId and notifies with commentPayload
    // so only the count text rebinds.
    if (items != null && items.size > 0 && adapter != null) {
      val size = items.size
      var i = 0
      while (i < size) {
        val item = items[i]
        if (item is Post && item.id > 0 && item.id == event.postId) {
          // Type 0 adds a comment, type 1 removes one without going below 0; any other type
          // changes nothing but still notifies.
          if (event.type == 0) {
            item.commentCount = item.commentCount + 1
          } else if (event.type == 1) {
            item.commentCount = Math.max(item.commentCount - 1, 0)
          }
          adapter!!.notifyItemChanged(i, commentPayload)
        }
        i++
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: LoginEvent) {
    scrollTopAndRefresh()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: LogoutEvent) {
    scrollTopAndRefresh()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: QuitBuzzEvent) {
    onBackPressed()
  }

  /**
   * Binds two row types from the shared items list, 0 for flash posts and 1 for the date rows
   * nextPage inserts, plus the header type handled in onCreateViewHolder and getLayoutRes.
   */
  internal inner class BuzzAdapter constructor(metaData: List<Any>, items: List<Any>) : BaseListAdapter<Post>(items) {
    override fun getItemType(
      position: Int,
      entity: Post
    ): Int {
      return if (TextUtils.equals(entity.type, "buzz_header")) 1 else 0
    }

    override fun onHolderAttached(holder: BaseViewHolder) {
      // Only the header row holds the GIF: it plays while attached and stops on detach; if loading
      // failed the drawable is no GifDrawable and nothing happens.
      if (holder.itemViewType == 2147482647) {
        val gifIv = holder.findCachedView(ViewIds.bg_iv) as ImageView
        val drawable = gifIv.drawable
        if (drawable is GifDrawable) {
          (drawable).start()
        }
      }
    }

    override fun onHolderDetached(holder: BaseViewHolder) {
      if (holder.itemViewType == 2147482647) {
        val gifIv = holder.findCachedView(ViewIds.bg_iv) as ImageView
        val drawable = gifIv.drawable
        if (drawable is GifDrawable) {
          (drawable).stop()
        }
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
      val holder = super.onCreateViewHolder(parent, viewType) as BaseViewHolder
      if (viewType == 2147482647) {
        try {
          val assets = this@BuzzFragment.resources.assets
          // A loop count of 0 makes the GIF repeat without end; a failed load is logged and the
          // header shows without it.
          val gifDrawable = GifDrawable(assets, "buzz.gif")
          gifDrawable.setLoopCount(0)
          holder.setImageDrawable(ViewIds.bg_iv, gifDrawable)
        } catch (e: Exception) {
          Logger.error(TAG, LogException(e))
        }
        // The header's calendar icon, like the toolbar's, only shows the feature-coming toast.
        holder.itemView.findViewById<View>(ViewIds.buzz_calendar_iv)!!
            .setOnClickListener(CalendarClickListener())
      }
      return holder
    }

    override fun bindItem(
      holder: BaseViewHolder,
      item: Post,
      position: Int,
      type: Int
    ) {
      // Flash post row: every view is set on each bind, since holders are recycled between posts.
      if (type == 0) {
        holder.setText(
            ViewIds.datetime_tv,
            DateUtil.instance.formatTimestamp("", item.createdAt)
        )
        val titleText = holder.itemView.findViewById<ThemeTextView>(ViewIds.title_tv)!!
        titleText.text = item.title
        titleText.state = if (readHistory.isRecorded(item.id))
          ThemeTextView.State.READED
        else
          ThemeTextView.State.NORMAL

        val buzzContentView = holder.itemView.findViewById<ExpandableTextView>(ViewIds.content_tv)!!
        // The expanded flag comes from expandedIds; BuzzStateListener keeps that list in step when
        // the user toggles.
        buzzContentView.setText(
            item.content ?: "",
            expandedIds.contains(item.id)
        )
        buzzContentView.listener = BuzzStateListener(item)
        buzzContentView.setOnClickListener { buzzContentView.toggle() }

        val originalUrl = item.buzzOriginalUrl

        // The title and the view-source link share one listener that opens the original URL, if
        // any, and marks the post read.
        val titleClickListener = TitleClickListener(originalUrl, item, titleText)
        val clickViews = arrayOf(
            holder.itemView.findViewById<View>(ViewIds.title_tv)!!,
            holder.itemView.findViewById<View>(ViewIds.view_source)!!
        )
        for (view in clickViews) {
          view.setOnClickListener(titleClickListener)
        }

        // Counts show blank at 0, the number up to 999, and "999+" above; e.g. 1000 shows "999+".
        holder.setText(
            ViewIds.comment_count_tv,
            if (item.commentCount > 0) if (item.commentCount > 999) "999+" else item.commentCount.toString() else ""
        )
        holder.setClickListener(ShareClickListener(item), ViewIds.share_fl)

        holder.setText(
            ViewIds.clap_tv,
            if (item.likeCount > 0) if (item.likeCount > 999) "999+" else item.likeCount.toString() else ""
        )
        // userLikeCount above 0 means this user has clapped: red icon and primaryColor text.
        holder.setImageRes(
            ViewIds.clap_iv,
            if (item.userLikeCount > 0) DrawableIds.flash_clap_red else DrawableIds.flash_clap
        )
        holder.setTextColor(
            ViewIds.clap_tv,
            if (item.userLikeCount > 0) primaryColor else blackA8Color
        )
        holder.setClickListener(ClapClickListener(item), ViewIds.clap_ll)

      } else if (type == 1) {
        // Date row: the title holds the date text, which is also copied into the toolbar, so the
        // toolbar shows the date of the last bound date row.
        holder.setText(ViewIds.datetime_tv, item.title)
        if (toolbarView != null) {
          ViewUtils.setText(
              item.title,
              toolbarView,
              ViewIds.toolbar_datetime_tv
          )
        }
      }
    }

    override fun bindPayloads(
      holder: BaseViewHolder,
      item: Post,
      position: Int,
      type: Int,
      payloads: List<Any>
    ) {
      // Only payloads[0] is checked: commentPayload rebinds the comment count, clapPayload sets
      // the count plus the clapped look that LikeSuccessAction applies, and anything else falls
      // back to the full bind.
      if (payloads.size > 0 && ObjectUtils.equalsNullSafe(commentPayload, payloads[0]) && type == 0) {
        holder.setText(
            ViewIds.comment_count_tv,
            if (item.commentCount > 0) if (item.commentCount > 999) "999+" else item.commentCount.toString() else ""
        )
      } else if (payloads.size > 0 && ObjectUtils.equalsNullSafe(clapPayload, payloads[0]) && type == 0) {
        holder.setText(
            ViewIds.clap_tv,
            if (item.likeCount > 0) if (item.likeCount > 999) "999+" else item.likeCount.toString() else ""
        )
        holder.setImageRes(ViewIds.clap_iv, DrawableIds.flash_clap_red)
        holder.setTextColor(ViewIds.clap_tv, primaryColor)
      } else {
        super.bindPayloads(holder, item, position, type, payloads)
      }
    }

    override fun getLayoutRes(viewType: Int): Int {
      return when (viewType) {
        0 -> R.layout.adapter_buzz
        1 -> R.layout.adapter_buzz_date
        // header view type
        2147482647 -> R.layout.fragment_buzz_header
        else -> -1
      }
    }

    internal inner class BuzzStateListener(val post: Post) : ExpandableTextView.StateListener {
      override fun onStateChanged(state: ExpandableTextView.State) {
        when (state) {
          ExpandableTextView.State.EXPAND -> expandedIds.add(post.id)
          ExpandableTextView.State.FOLD -> expandedIds.remove(post.id)
          else -> {}
        }
      }
    }

    internal inner class TitleClickListener(private val url: String?, private val post: Post, private val titleTv: ThemeTextView) : View.OnClickListener {
      override fun onClick(v: View) {
        // Without a URL the tap only marks the post read and greys the title.
        if (url != null) {
          ARouter.getInstance()
              .build("/app/browser")
              .withString("BROWSER_URL", url)
              .withString("BROWSER_TITLE", post.title)
              .navigation(activity)
        }
        readHistory.addBrowsingHistory(post.id)
        // Sets the read colour at once instead of waiting for a rebind to apply the READED state.
        titleTv.setTextColor(ContextCompat.getColor(titleTv.context, ColorRes.blackA8))
      }
    }

    internal inner class ShareClickListener(private val post: Post) : View.OnClickListener {
      override fun onClick(v: View) {
        ARouter.getInstance()
            .build("/app/share")
            .withParcelable("SHARE_PARCELABLE", post)
            .navigation(activity)
      }
    }

    internal inner class ClapClickListener(private val post: Post) : View.OnClickListener {
      override fun onClick(v: View) {
        // Stops if loginIfNeed returns false; taps on a post the user already clapped do nothing.
        if (!coreService.loginIfNeed(context)) {
          return
        }
        if (post.userLikeCount < 1) {
          val loadingDialog = LoadingDialog(context)
          loadingDialog.show()

          // Sends one clap; doAfterTerminate dismisses the loading dialog after success or error.
          val disposable = coreService.postHandClaps(post.id, 1L, activity)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .doAfterTerminate(DismissDialogAction(loadingDialog))
              .subscribe(LikeSuccessAction(), LikeErrorHandler())

          submit(disposable)
        }
      }

      inner class LikeErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
          Logger.error(TAG, throwable)
          ToastUtils.showFormattedToast(StringRes.buzz_clap_fail, context)
        }
      }

      inner class LikeSuccessAction : Action {
        override fun run() {
          // Updates the post locally instead of reloading: marks it clapped, adds one to likeCount
          // and rebinds only the clap views through clapPayload.
          post.userLikeCount = 1L
          post.likeCount = post.likeCount + 1
          replaceItem(post, clapPayload)
          coreService.shouldShowReputationDialog(
              4,
              post.id,
              null
          )
        }

      }

      internal inner class DismissDialogAction(private val dialog: LoadingDialog?) : Action {
        override fun run() {
          dialog?.dismiss()
        }
      }

    }

    internal inner class CalendarClickListener : View.OnClickListener {
      override fun onClick(v: View?) {
        ToastUtils.showFormattedToast(StringRes.feature_coming, context)
      }
    }
  }

  companion object {
    val TAG = "BuzzFragment"
    /**
     * Toast slide duration in milliseconds; the tap-to-dismiss uses half of it.
     */
    val animDuration = 400
    /**
     * Identity-only marker objects: bindPayloads tells a comment update from a clap update by
     * comparing payloads[0] with them.
     */
    val commentPayload = Any()
    val clapPayload = Any()
  }
}
