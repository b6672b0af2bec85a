/*
 * Hosts the home screen: a ViewPager whose pages come from PAGES, tied to a bottom navigation bar
 * that swaps tab icons and colors, notifies PageSelectable fragments and logs screens. On create
 * it builds that content, opens homeTarget after a delay, registers with EventBus and caches the
 * fetched post categories as JSON. Comment, topic and vote events are handled on a background
 * thread, where the post and share card image are fetched with blocking calls before
 * FloatingShareCardActivity is started. A "digest" host in the incoming Uri selects page 2, and
 * any other Uri in onNewIntent goes to ARouter.
 */
package com.renmerel.activitys.core.home.ui.activity

import io.reactivex.Single

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.ui.activity.BaseActivity
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.CommentEvent
import com.renmerel.activitys.core.lab.event.TopicEvent
import com.renmerel.activitys.core.lab.event.VoteEvent
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.PostCategory
import com.renmerel.activitys.core.ui.index.widget.PageRegistry
import com.renmerel.activitys.core.ui.share.card.FloatingShareCardActivity
import com.renmerel.activitys.core.util.PrefsHelper
import app.util.DisplayUtil
import app.util.JsonUtil
import app.util.StatusBarUtils
import app.util.ToastUtils
import com.renmerel.android.common.widget.BottomNavigationLayout
import com.renmerel.android.common.widget.pager.FragmentPageAdapter
import com.renmerel.android.common.widget.pager.PageChangeListener
import com.renmerel.android.common.widget.vp.PageSelectable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// The tab table: the built home's PageRegistry.
private val PAGES = PageRegistry.getPages()

/**
 * Reachable through ARouter at "/app/home"; homeTarget is set by the
 * HomeActivity$$ARouter$$Autowired injector.
 */
@Route(path = "/app/home")
class HomeActivity : BaseActivity() {

    // Kept as a plain field so the injector can assign it; when the intent has no HOME_TARGET
    // extra it stays null and nothing is opened after start-up.
    @JvmField
    @Autowired(name = "HOME_TARGET")
    var homeTarget: Uri? = null

    // Starts at 0, so the first back press always lands in the toast branch.
    private var lastBackPressTime = 0L

    override fun onBackPressed() {
        // If backPressInterval were 2000, presses at t and t+1500 close the screen, while a second
        // press at t+2500 only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.showFormattedToast(R.string.quite_renmerel, this)
        } else {
            finish()
            overridePendingTransition(R.anim.empty, R.anim.fade_down_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.fade_up_in, R.anim.fade_out)
        super.onCreate(savedInstanceState)
        setTranslucent(false)
        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_home)
        // Must follow setContentView, since setupContent looks up content_vp and bottom_nav with
        // !! and would throw before the layout exists.
        setupContent()

        // Fires once, 1200 ms after creation, on the main thread; the subscription is handed to
        // addDisposable so it is tracked with the activity's other work.
        addDisposable(Single.timer(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    homeTarget?.apply {
                        DisplayUtil.openUri(this, this@HomeActivity)
                    }
                })

        // Paired with the unregister in onDestroy; without it the activity would keep receiving
        // events after being destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // BACKGROUND delivery keeps the blockingGet calls below off the main thread.
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: CommentEvent) {
        // Only type 0 comments with an image get a share card; everything else is ignored.
        if (event.type == 0 && event.comment?.image != null) {
            // Tries the in-memory cache first and falls back to a blocking loadPost.
            val post = AppComponent.get().memCache().getPost(event.postId)
                    ?: mCoreService!!.loadPost(event.postId).blockingGet()
            val imgUri = AppComponent.get().shareCardRenderer().createCardUriWithParams(post, mapOf("comment" to event.comment)).blockingGet()
            launchShareCard(post, imgUri)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: TopicEvent) {
        if (event.comment != null) {
            // Both the post id and the comment id must be positive; otherwise no card is built.
            event.comment?.takeIf { it.postId > 0 && it.id > 0 }?.apply {
                val post = AppComponent.get().memCache().getPost(this.postId)
                        ?: mCoreService!!.loadPost(this.postId).blockingGet()
                val imgUri = AppComponent.get().shareCardRenderer().createCardUriWithParams(post, mapOf("comment" to event.comment)).blockingGet()
                launchShareCard(post, imgUri)
            }
        }
    }

    // Every vote event produces a card, with no filtering.
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: VoteEvent) {
        val imgUri = AppComponent.get().shareCardRenderer().createCardUriWithParams(event.post, mapOf("vote" to event.vote)).blockingGet()
        launchShareCard(event.post, imgUri)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without data are ignored.
        intent.data?.also { data ->
            if (data.host == "digest") {
                findViewById<ViewPager>(R.id.content_vp)?.apply {
                    // Guards that index 2 exists; for example, with 3 pages it selects the last
                    // one.
                    if (adapter != null && adapter!!.count > 2) {
                        setCurrentItem(2, true)
                    }
                }
            } else {
                // Any other host is routed by ARouter using the full Uri.
                ARouter.getInstance()
                        .build(data)
                        .navigation(this)
            }
        }
    }

    // Runs on the EventBus background thread, passing the rendered image and the post as extras to
    // the floating share card.
    private fun launchShareCard(post: Post, imgUri: Uri) {
        val intent = Intent(this, FloatingShareCardActivity::class.java).apply {
            putExtra("floatingcard_image", imgUri)
            putExtra("BUNDLE_KEY_SECONDARY", post)
        }

        DisplayUtil.startActivitySafe(intent, this@HomeActivity)
    }

    private fun setupContent() {
        // Each page's fragment is created from the class name in PAGES, and the page count always
        // equals PAGES.size.
        findViewById<ViewPager>(R.id.content_vp)!!.adapter = object : FragmentPageAdapter(supportFragmentManager, this@HomeActivity) {
            override fun getFragmentClassName(position: Int): String = PAGES[position].fragmentClz.name
            override fun getCount() = PAGES.size
        }

        findViewById<ViewPager>(R.id.content_vp)!!.addOnPageChangeListener(PageChangeListener(findViewById<ViewPager>(R.id.content_vp)!!))
        // Up to 10 pages on each side stay alive, so with fewer pages than that none are destroyed
        // while swiping.
        findViewById<ViewPager>(R.id.content_vp)!!.offscreenPageLimit = 10
        // A 1 px gap painted blackDA shows as a divider between pages while swiping.
        findViewById<ViewPager>(R.id.content_vp)!!.pageMargin = 1
        findViewById<ViewPager>(R.id.content_vp)!!.setPageMarginDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.blackDA)))

        findViewById<BottomNavigationLayout>(R.id.bottom_nav)!!.attachPager(findViewById<ViewPager>(R.id.content_vp)!!, object : BottomNavigationLayout.TabListener {
            override fun onTabSelected(position: Int, tabView: View) {
                tabView.apply {
                    findViewById<ImageView>(R.id.icon_iv)!!.setImageResource(PAGES[position].iconSelected)
                    findViewById<TextView>(R.id.title_tv)!!.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.navIconTextColorSelected))

                    // Gets the page's fragment from the adapter so it can be told it was selected,
                    // but only when it implements PageSelectable.
                    val fragment = this@HomeActivity.findViewById<ViewPager>(R.id.content_vp)!!.adapter!!.instantiateItem(this@HomeActivity.findViewById<ViewPager>(R.id.content_vp)!!, position) as Fragment
                    if (fragment is PageSelectable) {
                        fragment.onPageSelected(position)
                    }

                    // Pages with a null screen are not logged.
                    PAGES[position].screen?.let {
                        AnalyticsHelper.logScreen(this@HomeActivity, it)
                    }
                }
            }

            override fun onTabDeselected(position: Int, tabView: View) {
                tabView.apply {
                    findViewById<ImageView>(R.id.icon_iv)!!.setImageResource(PAGES[position].icon)
                    findViewById<TextView>(R.id.title_tv)!!.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.navIconTextColor))
                }
            }

            override fun onScrollStateChanged(state: Int) {
            }

            // Shrinks the icon to 90% over 100 ms, then overshoots back to full size over 200 ms,
            // for 300 ms in all.
            override fun onTabReselected(position: Int, tabView: View) {
                val icon = tabView.findViewById<View>(R.id.icon_iv) as ImageView
                val scaleDownSet = AnimatorSet()
                scaleDownSet.play(ObjectAnimator.ofFloat(icon, "scaleX", 1.0f, 0.9f)).with(ObjectAnimator.ofFloat(icon, "scaleY", 1.0f, 0.9f))
                scaleDownSet.duration = 100

                val bounceBackSet = AnimatorSet()
                bounceBackSet.play(ObjectAnimator.ofFloat(icon, "scaleX", 0.9f, 1.0f)).with(ObjectAnimator.ofFloat(icon, "scaleY", 0.9f, 1.0f))
                bounceBackSet.duration = 200
                bounceBackSet.interpolator = OvershootInterpolator(2f)

                val animatorSet = AnimatorSet()
                animatorSet.play(scaleDownSet).before(bounceBackSet)
                animatorSet.start()
            }

            override fun onTabScrolled(position: Int, reservedOffset: Float, reservedOffsetPixels: Int, left: View, right: View?) {
            }

            override fun getTabView(position: Int): View {
                // Inflated without a parent; the navigation layout attaches the returned view.
                return LayoutInflater.from(this@HomeActivity).inflate(R.layout.nav_bottom, null).apply {
                    findViewById<ImageView>(R.id.icon_iv)!!.setImageResource(PAGES[position].icon)
                    findViewById<TextView>(R.id.title_tv)!!.setText(PAGES[position].title)
                }
            }
        })

        val data = intent.data
        // A cold start with the "digest" host jumps to page 2 without animation; unlike
        // onNewIntent, this does not check the page count first.
        if (data != null && data.host == "digest") {
            findViewById<ViewPager>(R.id.content_vp)!!.setCurrentItem(2, false)
        }

        // retry(5L) resubscribes after up to 5 errors, so there are at most 6 attempts before the
        // error is passed on.
        addSubscription(mCoreService!!.postCategories().retry(5L), CategoryCacheWriter)
    }

    // Stores the fetched home page categories as JSON.
    private object CategoryCacheWriter : Consumer<List<PostCategory>> {
        /**
         * Each emitted list overwrites the previous JSON stored under "home_tag_key".
         */
        override fun accept(it: List<PostCategory>) {
            PrefsHelper.putValue("home_tag_key", JsonUtil.toJson(it))
        }
    }
}
