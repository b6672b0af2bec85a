/*
 * Drives the home header: a banner pager filled first from a cache and then from the core service,
 * with advertisements merged in when the view model publishes them, and a daily-post strip shown
 * folded, expanded or collapsed. The `categories` list is the shared state. loadBanners replaces
 * its contents, the advertisement observer inserts into it and renumbers it, and onDestroyView
 * clears and nulls it. Ads are requested only after a non-empty banner response, so they are
 * merged onto the fresh list. Service results are observed on the main thread and registered
 * through submit.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.banner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ObjectAnimator
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.util.StringUtil
import com.renmerel.android.common.widget.vp.PageFragmentCreator
import app.cache.CacheHelper
import app.log.Logger
import app.ui.base.BaseFragment
import app.ui.base.Refreshable
import app.util.CollectionUtils
import app.util.FragmentFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.collect.Lists
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_home_header.*

class HomeBannerFragment : BaseFragment(), Refreshable {

  private val coreService: ICoreService = ARouter.getInstance().navigation(ICoreService::class.java)

  // Capacity 6 matches the limit passed to truncate; the list is nulled in onDestroyView and
  // recreated in onViewReady.
  var categories: MutableList<CategoryPost>? = ArrayList(6)
    private set
  private var viewModel: BannerViewModel? = null
  private var dailyAnimator: ValueAnimator? = null

  override fun onRefreshRequested() {
    loadBanners()
    loadDaily()
  }

  override fun onViewReady() {
    // The list is null here when the view is rebuilt after onDestroyView.
    if (categories == null) {
      categories = ArrayList(6)
    }
    loadBanners()
    loadDaily()
    search_ll.setOnClickListener {
      ARouter.getInstance()
          .build("/app/search")
          .navigation(activity)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_home_header
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val viewModel = ViewModelProviders.of(this, BannerViewModel.FACTORY).get(BannerViewModel::class.java)
    this.viewModel = viewModel
    viewModel.advertisement.observe(this, Observer<List<Advertisement>> { list ->
      if (!list.isNullOrEmpty()) {
        // an ad goes to its weight position, or to the end when the list is not long enough
        for (ad in list) {
          // Example: with 5 categories, an ad of weight 3 goes to index 2, and weight 0 is coerced
          // to index 0. Weight 5 fails the size check and is appended at index 5.
          if (categories!!.size > ad.weight) {
            this.categories!!.add((ad.weight - 1).coerceAtLeast(0),
                CategoryPost(Post(ad)))
          } else {
            this.categories!!.add(CategoryPost(Post(ad)))
          }
        }
        // Inserted ads can push the list past six entries; truncate is given a limit of 6.
        CollectionUtils.truncate(6, this.categories)
        // Indices are rewritten because insertions shift every later item.
        this.categories!!.forEachIndexed { index, item ->
          item.index = index
        }
        this.banner_vp.notifyPagesChanged()
      }
    })
  }

  private fun loadBanners() {
    val banner = this.banner_vp!!
    banner.setIndicator(this.banner_indicator)

    try {
      // Only a non-empty cached list replaces categories, so the pager has pages before the
      // network answers.
      val banners = CacheHelper.get<List<CategoryPost>>("home_banner",
          object : TypeToken<List<CategoryPost>>() {})
      if (banners != null && banners.size > 0) {
        categories!!.clear()
        categories!!.addAll(banners)
      }
    } catch (e: Exception) {
      // an unreadable cache is ignored
    }

    // The pager is given the categories list itself, so later in-place changes appear after
    // notifyPagesChanged.
    banner.setPages(categories, childFragmentManager, object : PageFragmentCreator {
      override fun createFragment(position: Int, obj: Any): Fragment {
        return FragmentFactory.newFragment(BannerFragment::class.java, obj as CategoryPost,
            getActivity())
      }
    })
    banner.startAutoScroll(5000)
    // A successful response replaces the whole list, dropping cached items and any ads merged
    // earlier. launchFocusAd then merges fresh ads; an empty response triggers no ad request.
    this@HomeBannerFragment.submit(coreService.loadBanners()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<List<CategoryPost>> { resp ->
          categories!!.clear()
          categories!!.addAll(resp)
          banner.notifyPagesChanged()
          banner.startAutoScroll(5000)
          if (categories!!.size > 0) {
            viewModel?.launchFocusAd()
          }
        }, Consumer<Throwable> { throwable ->
          Logger.error("app.core", throwable)
          // On failure the cached or earlier list stays in the pager.
          Toast.makeText(activity, R.string.banner_load_fail, Toast.LENGTH_SHORT).show()
        }))
  }

  private fun loadDaily() {
    // The source ends in one of three ways: an item, an error, or completion without an item; both
    // of the last two collapse the strip.
    this@HomeBannerFragment.submit(coreService.loadDaily()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<CategoryPost> { daily ->
          val post = daily.post
          val postId = post.id
          val content = StringUtil.trimToNull(post.title)
          // A blank title collapses the strip instead of showing empty slots.
          if (content == null) {
            collapseDaily()
            return@Consumer
          }

          val sub_container = daily_container!!
          // Resetting to WRAP_CONTENT undoes the fixed height that a previous collapseDaily
          // animation left on the container.
          sub_container.visibility = View.VISIBLE
          sub_container.layoutParams = LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT)

          // Example: "A / B/" splits into "A ", " B" and a trailing empty part that is dropped;
          // trimming then gives "A" and "B".
          val parts = Lists.newArrayList(*content.split("/".toRegex())
              .dropLastWhile { it.isEmpty() }.toTypedArray())
          for (i in parts.indices)
            parts[i] = StringUtil.trimToNull(parts[i])

          // The folded layout shows at most the first two parts and the expanded layout at most
          // three; the other layout is hidden.
          val dailyLayout = if (daily.folded) {
            val subList = CollectionUtils.firstItems(2, parts)
            setVisible(R.id.daily_folded_title_1,
                R.id.daily_folded_title_2,
                R.id.daily_folded_indicator_1,
                R.id.daily_folded_indicator_2)
            // A single part goes to the second slot, and the first slot and its indicator are
            // hidden.
            if (subList.size == 1) {
              this.setGone(R.id.daily_folded_title_1, R.id.daily_folded_indicator_1)
              setText2(R.id.daily_folded_title_2, subList[0])
            } else if (subList.size == 2) {
              setText2(R.id.daily_folded_title_1, subList[0])
              setText2(R.id.daily_folded_title_2, subList[1])
            }
            setGone(R.id.daily_expand)
            daily_folded
          } else {
            // All expanded slots are hidden first, and then only those with a part are shown
            // again. For example, two parts show slots 1 and 2, and slot 3 stays gone.
            this.setGone(R.id.daily_expand_title_1,
                R.id.daily_expand_indicator_1,
                R.id.daily_expand_title_2,
                R.id.daily_expand_indicator_2,
                R.id.daily_expand_title_3,
                R.id.daily_expand_indicator_3)

            val subList = CollectionUtils.firstItems(3, parts)
            titles@ for (i in subList.indices) {
              var idTitle: Int
              when (i) {
                0 -> {
                  setVisible(R.id.daily_expand_title_1, R.id.daily_expand_indicator_1)
                  idTitle = R.id.daily_expand_title_1
                }
                1 -> {
                  setVisible(R.id.daily_expand_title_2, R.id.daily_expand_indicator_2)
                  idTitle = R.id.daily_expand_title_2
                }
                2 -> {
                  setVisible(R.id.daily_expand_title_3, R.id.daily_expand_indicator_3)
                  idTitle = R.id.daily_expand_title_3
                }
                else -> continue@titles
              }
              setText2(idTitle, subList[i])
            }

            setGone(R.id.daily_folded)
            daily_expand
          }

          // One listener serves both layouts: it opens the post by its id and logs the analytics
          // event.
          setClickListeners(View.OnClickListener { v ->
            ARouter.getInstance()
                .build("/app/post")
                .withLong("POST_SSO_ID", postId)
                .navigation(activity)
            AnalyticsHelper.logEventWithLabel("MainPage_List",
                "ToArticle",
                "DailyArticle")
          }, R.id.daily_folded, R.id.daily_expand)
          this.fadeInView(dailyLayout, null)
        }, Consumer<Throwable> { throwable -> collapseDaily() }, Action {
          // runs when the source completes without emitting an item
          collapseDaily()
        }))
  }

  // Fades the loading view to transparent over 200 ms, then hides it and fades target from 0 to 1
  // over 400 ms. Any listener is attached to that second animation only.
  private fun fadeInView(target: View?, listener: Animator.AnimatorListener?) {
    daily_loading.visibility = View.VISIBLE
    val loading = ViewCompat.animate(daily_loading)
    loading.alpha(0F)
    loading.setDuration(200L)
    loading.setListener(object : ViewPropertyAnimatorListenerAdapter() {
      override fun onAnimationEnd(view: View?) {
        // The end callback can arrive after the fragment is detached, so views are not touched
        // then.
        if (!this@HomeBannerFragment.isAdded) return
        view!!.visibility = View.GONE
        if (target != null) {
          target.visibility = View.VISIBLE
          target.alpha = 0F
          val anim = AnimatorSet()
          anim.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0F, 1F))
          anim.duration = 400
          if (listener != null) {
            anim.addListener(listener)
          }
          anim.start()
        }
      }
    })
    loading.start()
  }

  // Animates the container height from its measured value to 0 over 300 ms, for example 120 to 0,
  // then sets it GONE. If the container was never measured, it is hidden at once.
  private fun collapseDaily() {
    val sub_container = daily_container!!
    if (sub_container.measuredHeight > 0 && sub_container.layoutParams != null) {
      sub_container.visibility = View.VISIBLE
      // A running animator is cancelled so two animators never write the height together.
      if (dailyAnimator != null) {
        dailyAnimator!!.cancel()
      }
      dailyAnimator = ValueAnimator.ofInt(sub_container.measuredHeight, 0)
      dailyAnimator!!.duration = 300
      dailyAnimator!!.addUpdateListener { animation ->
        sub_container.layoutParams.height = animation.animatedValue as Int
        sub_container.requestLayout()
      }
      dailyAnimator!!.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          sub_container.visibility = View.GONE
        }
      })
      dailyAnimator!!.start()
    } else {
      sub_container.visibility = View.GONE
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing and nulling categories pairs with the recreation in onViewReady, and cancelling the
    // animator stops height updates to a destroyed view.
    categories!!.clear()
    categories = null
    if (dailyAnimator != null) {
      dailyAnimator!!.cancel()
      dailyAnimator = null
    }
  }
}
