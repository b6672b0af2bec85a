/*
 * Loads one Post and shows a fragment chosen from its type in the ViewIds.root container.
 * launchLabFragment builds a Single that resolves the Post from the SSO id, then the WordPress id,
 * then a bundled asset file. For posts of type "feature" it blocks on the extra lab data and picks
 * a fragment by featureType; any other post gets a PostFragment. The success consumer commits the
 * fragment under ROOT_FRAGMENT. onActivityResult finds the fragment by that tag and forwards
 * results to it.
 */
package com.renmerel.activitys.core.ui.post

import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.view.ActionMode
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.ext.setupWindow
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout
import com.renmerel.activitys.core.ui.lab.ProductQuestionFragment
import com.renmerel.activitys.core.ui.lab.base.PostList
import com.renmerel.activitys.core.ui.lab.theme.ThemeFragment
import com.renmerel.activitys.core.ui.lab.topic.list.TopicListFragment
import com.renmerel.activitys.core.ui.lab.vote.VoteFragment
import com.renmerel.activitys.core.ui.post.article.PostFragment
import com.renmerel.activitys.core.util.PostHtmlUtil
import app.log.Logger
import app.util.ToastUtils
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.coroutines.runBlocking

/**
 * 文章及实验室入口页
 */
@Route(path = "/app/post")
class PostActivity : BaseActivity() {

    companion object {
        /**
         * The fragment is committed under this tag, and onActivityResult looks it up by the same
         * tag.
         */
        private const val ROOT_FRAGMENT = "ROOT_FRAGMENT"
    }

    /**
     * Zero means unset, because launchLabFragment uses an id only when it is greater than zero.
     */
    @JvmField
    @Autowired(name = "POST_SSO_ID")
    var mSSOId: Long = 0L
    @JvmField
    @Autowired(name = "POST_WORD_PRESS_ID")
    var mWordPressId: Long = 0L
    @JvmField
    @Autowired(name = "POST_ASSET_FILE")
    var mAssetFile: String? = null

    private val httpRepository = AppComponent.get().provideRepositoryComponent()

    /**
     * 获取lab详情，并加载实验页面
     */
    private fun launchLabFragment(): Single<LifecycleOwner> {
        val single = Single
            .fromCallable<LifecycleOwner> {
                // The branches are tried in order, so a positive SSO id wins over the others:
                // mSSOId=5 with mWordPressId=9 loads getPost(5). If no source is set, the thrown
                // NullPointerException reaches the error consumer.
                val entity = when {
                    // await runs inside runBlocking, so the callable's thread is blocked until the
                    // post arrives.
                    mSSOId > 0 -> runBlocking {
                        httpRepository
                            .getPost(mSSOId)
                            .await()
                    }
                    mWordPressId > 0 -> runBlocking {
                        httpRepository
                            .getCachedPost(mWordPressId)
                            .await()
                    }
                    // isNullOrBlank rules out null, empty and whitespace-only names, so the !!
                    // that follows cannot fail.
                    !mAssetFile.isNullOrBlank() -> assets.open(mAssetFile!!).use {
                        val html = it.readBytes().toString(Charsets.UTF_8)
                        val post = Post()
                        post.type = "post"
                        post.title = mAssetFile
                        post.content = html
                        // The raw asset HTML set just above is the input here, and it is then
                        // replaced by the output of buildDailyPostHtml at the current font size.
                        post.content = PostHtmlUtil.buildDailyPostHtml(
                            post,
                            mCoreService!!.getFontSize(),
                            false
                        )
                        post
                    }
                    else -> throw NullPointerException(
                        "load post fail(" +
                                "ssoId:$mSSOId, " +
                                "wordPressId:$mWordPressId, " +
                                "assetFile:$mAssetFile)"
                    )
                }

                // Only "feature" goes to lab fragments; every other type, including the "post" set
                // for asset files, becomes a PostFragment.
                when (entity.type) {
                    "feature" -> {
                        AnalyticsHelper.logScreen(
                            this,
                            "TalkArticlePage_${entity.id}_${entity.title}_${entity.featureType}"
                        )
                        val bundle = Bundle().apply {
                            putParcelable("BUNDLE_KEY_ENTITY", entity)
                            // Attachments are optional: any exception leaves LAB_ATTACHMENTS out
                            // of the bundle, and loading goes on.
                            try {
                                val attachments =
                                    mCoreService!!.getLabAttachment(entity.id).blockingGet()
                                putParcelableArrayList(
                                    "LAB_ATTACHMENTS",
                                    ArrayList(attachments))
                            } catch (e: Exception) {
                                // ignore
                            }
                        }

                        // The when yields a fragment, and the apply below attaches the shared
                        // bundle to it.
                        when (entity.featureType) {
                            "vote" -> {
                                bundle.putParcelable(
                                    "BUNDLE_KEY_SECONDARY",
                                    mCoreService!!.loadVotes(entity.id).blockingGet()
                                )
                                VoteFragment()
                            }
                            "qa" -> {
                                bundle.putParcelableArrayList(
                                    "BUNDLE_KEY_SECONDARY",
                                    mCoreService!!.loadQuestions(entity.id).blockingGet() as ArrayList<out Parcelable>
                                )
                                ProductQuestionFragment()
                            }
                            "article" -> {
                                // The early return skips the apply, so this ThemeFragment gets the
                                // entity and theme posts through newInstance instead of the
                                // bundle, and gets no attachments.
                                return@fromCallable ThemeFragment.newInstance(
                                    entity,
                                    PostList(mCoreService!!.loadThemePosts(entity.id).blockingGet())
                                )
                            }
                            else -> {
                                // An unknown featureType falls back to this fragment, which gets
                                // only the entity and any attachments.
                                TopicListFragment()
                            }
                        }.apply {
                            arguments = bundle
                        }
                    }
                    else -> PostFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("BUNDLE_KEY_ENTITY", entity)
                        }
                    }
                }
            }

        subscribe(single, Consumer<LifecycleOwner> {
            // Any views left in the container are cleared before the fragment replaces the
            // content.
            findViewById<ThemeFrameLayout>(ViewIds.root)!!.removeAllViews()
            supportFragmentManager
                .beginTransaction()
                .replace(
                    ViewIds.root, it as Fragment,
                    ROOT_FRAGMENT)
                .commit()
        }, Consumer<Throwable> {
            // Any failure, from loading through choosing a fragment, ends here as a network-error
            // toast plus a log entry.
            ToastUtils.showNetworkError(this)
            Logger.error("renmerel.core", it)
        })
        // fromCallable makes this Single cold, so each further subscription runs the callable and
        // its network calls again.
        return single
    }

    /**
     * Passes the action mode to the root fragment by reflection, but only if the fragment has a
     * public onActionModeStarted(ActionMode).
     */
    override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)
        try {
            // If the fragment lacks that method, getMethod throws NoSuchMethodException, and the
            // empty catch swallows it.
            val rootFragment = supportFragmentManager.findFragmentById(ViewIds.root)
            rootFragment?.javaClass?.getMethod(
                "onActionModeStarted", ActionMode::class.java
            )?.invoke(rootFragment, mode)
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to the tagged fragment in place of the activity's own handling, so super
        // runs only while no fragment has been committed.
        val fragment = supportFragmentManager.findFragmentByTag(ROOT_FRAGMENT)
        if (fragment == null) {
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lab)
        setupWindow()

        // The returned Single is ignored here.
        launchLabFragment()
    }

}
