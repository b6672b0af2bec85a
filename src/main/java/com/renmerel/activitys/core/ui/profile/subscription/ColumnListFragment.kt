/*
 * Shows a paged list of columns or authors, where the page type picks which service query fills it
 * and each nested subclass fixes one type at construction. The base fragment calls nextPage with
 * an offset, and the adapter binds each Column into the column row layout. A SubscribeChangedEvent
 * updates the matching items in place and notifies them with the LOCK payload. bindPayloads then
 * rebinds only the subscribe button instead of the whole row.
 */
package com.renmerel.activitys.core.ui.profile.subscription

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView
import app.router.Router
import app.util.ObjectUtils
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.event.SubscribeChangedEvent
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.widget.SubscribeButton
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ColumnListFragment : ThemedRecyclerFragment<Column>() {

  /**
   * Resolved through ARouter when the fragment is constructed, so it is available before any page
   * is requested.
   */
  private val coreService = ARouter.getInstance().navigation(ICoreService::class.java)

  companion object {
    private const val DEFAULT_TYPE = 0
    private var MY_COLUMNS_TYPE = 1
    private var MY_COLUMNS_AUTHORED_TYPE = 2
    private var AUTHORS_TYPE = 3
    private var MY_AUTHORS_TYPE = 4
    private var MY_AUTHORS_SUBSCRIBED_TYPE = 5

    private var FOLLOWED_COLUMNS_TYPE = 1

    // payload marking a change of the subscribe state only
    private val LOCK = Any()
  }

  /**
   * Set by the subclass init blocks; onArgumentsReceived can overwrite it afterwards.
   */
  private var pageType: Int = 0

  override fun onArgumentsReceived(args: Bundle) {
    // Bundle.getInt returns 0 when the key is absent, which nextPage treats as the default column
    // list.
    pageType = args.getInt("BUNDLE_KEY_ENTITY")
  }

  protected fun setPageType(type: Int) {
    pageType = type
  }

  override fun onInit() {
    super.onInit()
    setRefreshEnabled(false)
  }

  override fun useEventBus(): Boolean {
    return true
  }

  /**
   * Only the myColumns queries pass an explicit page size of 25. For example, pageType 2 becomes
   * myColumns(true, offset, 25). Any type not listed, including 0, falls through to loadColumns.
   */
  override fun nextPage(offset: Int): Single<PagedList<Column>> {
    return when (pageType) {
      MY_COLUMNS_TYPE -> coreService.myColumns(false, offset, 25)
      MY_COLUMNS_AUTHORED_TYPE -> coreService.myColumns(true, offset, 25)
      AUTHORS_TYPE -> coreService.loadAuthors(offset)
      MY_AUTHORS_TYPE -> coreService.myAuthors(false, offset)
      MY_AUTHORS_SUBSCRIBED_TYPE -> coreService.myAuthors(true, offset)
      else -> coreService.loadColumns(offset)
    }
  }

  override fun onCreateAdapter(data: List<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
    return object : BaseListAdapter<Column>(data) {
      override fun getItemType(position: Int, item: Column): Int {
        return FOLLOWED_COLUMNS_TYPE
      }

      override fun onBindItem(holder: BaseViewHolder, item: Column, position: Int) {
        Router.open("column", "column", item, activity)
      }

      /**
       * A Column with type 0 is bound with its icon and description, and its job row is hidden.
       * Any other type is bound with avatarImg, signature and job. An empty or null text hides its
       * view rather than showing a blank one.
       */
      override fun bindItem(holder: BaseViewHolder, item: Column, position: Int, viewType: Int) {
        if (viewType == FOLLOWED_COLUMNS_TYPE) {
          GlideApp.with(this@ColumnListFragment)
              .asDrawable()
              .load(if (item.type == 0) item.icon else item.avatarImg)
              .into(holder.findView(ViewIds.avatar_iv) as ImageView)
          holder.setText(ViewIds.name_tv, item.name)
          (holder.findCachedView(ViewIds.subscribe_btn) as SubscribeButton).setSubscribed(item)
          if (item.type == 0) {
            if (TextUtils.isEmpty(item.description)) {
              holder.hideAll(ViewIds.desc_tv)
            } else {
              holder.showAll(ViewIds.desc_tv)
              holder.setText(ViewIds.desc_tv, item.description)
            }
            holder.hideAll(ViewIds.job_ll)
          } else {
            if (TextUtils.isEmpty(item.signature)) {
              holder.hideAll(ViewIds.desc_tv)
            } else {
              holder.showAll(ViewIds.desc_tv)
              holder.setText(ViewIds.desc_tv, item.signature)
            }
            if (TextUtils.isEmpty(item.job)) {
              holder.hideAll(ViewIds.job_ll)
            } else {
              holder.showAll(ViewIds.job_ll)
              holder.setText(ViewIds.author_job_tv, item.job)
            }
          }
        }
      }

      /**
       * Reads only the first payload. A row is partially rebound only when that payload is LOCK,
       * which refreshes the subscribe button without reloading the avatar.
       */
      override fun bindPayloads(holder: BaseViewHolder, item: Column, position: Int,
          viewType: Int, payloads: List<Any>) {
        if (viewType == FOLLOWED_COLUMNS_TYPE) {
          val payload = payloads[0]
          if (ObjectUtils.equalsNullSafe(payload, LOCK)) {
            (holder.findCachedView(ViewIds.subscribe_btn) as SubscribeButton).bind(
                item, null)
          }
        }
      }

      override fun onBindExtra(holder: BaseViewHolder, item: Any, position: Int, viewType: Int) {
        when (viewType) {
          // empty-state view type
          -2147483646 -> {
            holder.setTextRes(ViewIds.tip_tv, StringRes.subscribe_blank_text)
          }
          else -> {
            super.onBindExtra(holder, item, position, viewType)
          }
        }
      }

      /**
       * Any view type not listed maps to -1.
       */
      override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
          FOLLOWED_COLUMNS_TYPE -> R.layout.adapter_column
          -2147483646 -> R.layout.adapter_blank_template
          else -> -1
        }
      }
    }
  }

  /**
   * Runs on the main thread because it touches the adapter. Every item equal to event.column takes
   * the new subscribed flag, so duplicates all update, and each match is notified with LOCK so
   * only its button is rebound.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: SubscribeChangedEvent) {
    for (i in items.indices) {
      val c = items[i]
      if (ObjectUtils.equalsNullSafe(c, event.column)) {
        (c as Column).subscribed = event.column.subscribed
        adapter!!.notifyItemChanged(i, LOCK)
      }
    }
  }

  class LoadColumnsFragment : ColumnListFragment() {
    init {
      setPageType(DEFAULT_TYPE)
    }
  }

  class MyColumnsFragment : ColumnListFragment() {
    init {
      setPageType(MY_COLUMNS_TYPE)
    }
  }

  class MyColumnsAuthoredFragment : ColumnListFragment() {
    init {
      setPageType(MY_COLUMNS_AUTHORED_TYPE)
    }
  }

  class LoadAuthorsFragment : ColumnListFragment() {
    init {
      setPageType(AUTHORS_TYPE)
    }
  }

  class MyAuthorsFragment : ColumnListFragment() {
    init {
      setPageType(MY_AUTHORS_TYPE)
    }
  }

  class MyAuthorsSubscribedFragment : ColumnListFragment() {
    init {
      setPageType(MY_AUTHORS_SUBSCRIBED_TYPE)
    }
  }

}
