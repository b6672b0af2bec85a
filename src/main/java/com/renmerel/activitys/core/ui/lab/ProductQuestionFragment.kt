/*
 * Builds a question page for one post: a header with cover, title, excerpt, attachments and
 * participant avatars, then a vertical list of question views built from the secondary posts
 * argument, split by answered and unanswered divider entries. onCreate reads the arguments and
 * derives the two counts, and onViewCreated then wires the toolbar, header, question list and
 * bottom action bar in that order before registering for AskQuestionEvent, which appends new
 * questions to the same content container. One shared ValueAnimator fades the toolbar in and out
 * as the scroll view passes the cover. Votes, favorites and read state go through coreService
 * calls wrapped by subscribe, whose callbacks update both the Post objects and their views.
 */
package com.renmerel.activitys.core.ui.lab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.Constants
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseFragment
import com.renmerel.activitys.core.ext.addStatusBarPadding
import com.renmerel.activitys.core.ext.dp
import com.renmerel.activitys.core.ext.setStatusBar
import com.renmerel.activitys.core.ext.setTopMargin
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.lab.base.viewholder.HeaderViewHolder
import com.renmerel.activitys.core.ui.lab.event.AskQuestionEvent
import com.renmerel.activitys.core.ui.lab.question.dialog.AnsweredQuestionDialog
import com.renmerel.android.common.widget.drawable.CircleDrawable
import com.renmerel.android.common.widget.scroll.ScrollFadeListener
import app.util.ToastUtils
import app.util.ViewUtils
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_question.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductQuestionFragment : BaseFragment() {

    /**
     * The main post; setupToolbar, bindHeader and bindActions dereference it with !!, so the
     * arguments must supply it before the view is created.
     */
    private var post: Post? = null
    private var attachmentPosts: ArrayList<Post>? = null
    /**
     * Mixed list of question posts and the two divider sentinels, which are told apart by
     * reference identity (===) rather than by content.
     */
    private var secondaryPosts: ArrayList<Post>? = null
    private var answeredCount: Int = 0
    private var unansweredCount: Int = 0
    /**
     * Reused by every fade in setupToolbar, so starting a new fade cancels the running one instead
     * of stacking animations.
     */
    private val animator = ValueAnimator()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            post = bundle.getParcelable("BUNDLE_KEY_ENTITY")
            secondaryPosts = bundle.getParcelableArrayList("BUNDLE_KEY_SECONDARY")
            attachmentPosts = bundle.getParcelableArrayList("LAB_ATTACHMENTS")
        }
        // Counts only real questions: divider sentinels are skipped by reference and a non-null
        // answer marks a question as answered. For example, [ANSWERED_HEADER, q1 with answer,
        // UNANSWERED_HEADER, q2, q3] gives answeredCount 1 and unansweredCount 2. A missing
        // secondary list throws here.
        answeredCount = secondaryPosts!!.filter { it !== Constants.ANSWERED_HEADER
                && it !== Constants.UNANSWERED_HEADER
                && it.answer != null
        }.count()
        unansweredCount = secondaryPosts!!.filter { it !== Constants.ANSWERED_HEADER
                && it !== Constants.UNANSWERED_HEADER
                && it.answer == null
        }.count()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question, null)
    }

    /**
     * The order matters: renderQuestions fills content from the counts computed in onCreate, and
     * registering last means an AskQuestionEvent can only arrive after the initial list is already
     * in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindHeader()
        renderQuestions()
        bindActions()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering pairs with the register in onViewCreated, so onEvent never touches the
        // view-bound content container after it is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler adds views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AskQuestionEvent) {
        event.post?.let { post ->
            // 当前的问题放到未解决组的最后一条之后
            val childs = (0 until content.childCount).map { content.getChildAt(it) }
            val index = childs.indexOfLast { it.tag == Constants.UNANSWERED_HEADER }
            if (index < 0){
                // The divider inflated here gets only its tag; its count text is not filled in.
                val view = View.inflate(context!!, R.layout.adapter_question_divider_unanswered, null)
                view.tag = Constants.UNANSWERED_HEADER
                content.addView(view)
            }

            content.addView(createQuestionView(post, LayoutInflater.from(activity)))
        }
    }

    private fun setupToolbar() {
        // 隐藏 middleBar
        middleBar.visibility = View.GONE

        toolbarClose.setOnClickListener { onBackPressed() }
        toolbarTitleTv.text = post!!.title
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, toolbar.context.dp(41F))
        toolbar.addStatusBarPadding()
        toolbar.setTopMargin(toolbar.context.dp(10F))

        toolbar_bg.alpha = 0F
        toolbarTitleTv.alpha = 0F
        toolbarDivider.alpha = 0F

        // Local helper bound to the shared animator: listeners are removed before cancel so the
        // cancelled run's onAnimationEnd does not restyle the toolbar, then the alpha of the
        // background, title and divider is driven from 0 to 1 or 1 to 0 over 100 ms.
        fun fadeView(fadeIn: Boolean): ValueAnimator {
            return animator.apply {
                removeAllListeners()
                cancel()
                if (fadeIn) setFloatValues(0F, 1F)
                else setFloatValues(1F, 0F)
                addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Float
                    toolbar_bg.alpha = value
                    toolbarTitleTv.alpha = value
                    toolbarDivider.alpha = value
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // After a fade in, the status bar and icons switch to the dark style to
                        // suit the now opaque toolbar; after a fade out they return to the light
                        // style over the cover image.
                        if (fadeIn) {
                            setStatusBar(true)
                            toolbarCloseIv.setStyle(ThemeStyle.DARK)
                            navIv.setStyle(ThemeStyle.DARK)
                        }else {
                            setStatusBar(false, true)
                            toolbarCloseIv.setStyle(ThemeStyle.LIGHT)
                            navIv.setStyle(ThemeStyle.LIGHT)
                        }
                    }
                })
                duration = 100
                start()
            }
        }

        val fadeListener = object : ScrollFadeListener(){
            override fun onScrollChanged(scrollView: NestedScrollView?, y: Float) {

            }

            override fun getFadeOffset(): Int {
                // Fade point is the cover height minus the top bar height plus 10 dp, so the
                // toolbar fades just after the cover scrolls under the bar. For example, a 600 px
                // cover, a 150 px bar and 10 dp of 30 px give 480.
                return coverFl.measuredHeight - topBar.measuredHeight + requireContext().dp(10F)
            }
        }
        fadeListener.setFadeListener(1F, object : ScrollFadeListener.Companion.OnFadeListener{
            override fun onFade(fadeIn: Boolean, scrollView: NestedScrollView?) {
                fadeView(fadeIn)
            }
        })
        scrollView.setOnScrollChangeListener(fadeListener)


        // 导航按钮
        navBtn.visibility = View.VISIBLE
        navBtn.setOnClickListener {
            // Listener passed to the dialog: a chosen post id is matched against views tagged with
            // a Post, and the scroll view moves smoothly to that view's position.
            object : AnsweredQuestionDialog.OnQuestionClickListener{
                override fun onPostIdClicked(postId: Long) {
                    (0 until content.childCount).map { content.getChildAt(it) }.forEach {
                        val tag = it.tag
                        if (tag is Post && tag.id == postId) {
                            scrollView.smoothScrollTo(it.left, it.top)
                        }
                    }
                }
            }.let {
                // The dialog gets only entries with a non-null answer; the read mark is sent when
                // the dialog opens, and its success hides the badge.
                val filterList = secondaryPosts!!.filterTo(ArrayList()) { post -> post.answer != null }
                AnsweredQuestionDialog(it,filterList,activity!!).show()
                subscribe(coreService!!.markIfanrqReaded(post!!.id, context), Action {
                    navBadgeTv.visibility = View.GONE
                })
            }

            AnalyticsHelper.logEvent("TalkArticlePage_Toolbar", "ClickAnchorButton")
        }

        // Counts entries with a non-null answer; the badge shows only when the server says the
        // post is not yet read and this count is positive. Above 99 a plus is appended to the
        // number itself, so 120 shows as "120+" and 5 shows as "5".
        val unreadCount = secondaryPosts!!.filter { it.answer != null }.count()
        subscribe(coreService!!.isIfanrqReaded(post!!.id, context), Consumer<Boolean> {
            if(!it && unreadCount > 0) {
                navBadgeTv.visibility = View.VISIBLE
                navBadgeTv.background = CircleDrawable(ContextCompat.getColor(context!!, R.color.colorPrimary))
                navBadgeTv.text = if(unreadCount > 99) "$unreadCount+"  else "$unreadCount"
            }
        })
    }

    /**
     * Fills the header from the main post; the attachment and mini-program parts are delegated to
     * HeaderViewHolder.factory with the header views.
     */
    private fun bindHeader() {
        post!!.let {
            GlideApp.with(this)
                .asBitmap()
                .load(it.coverImg as Any?)
                .apply { centerCrop() }
                .into(coverImg)
            titleTv.text = it.title
            digestTv.text = it.excerpt
            popularityTv.text = it.labPopularity

            HeaderViewHolder.factory.bindAttachments(attachmentPosts, attachments)

            HeaderViewHolder.factory.bindMiniapp(it, header)

            avatars.let { ag ->
                val isTopic = it.featureType == "topic"
                val isVote = it.featureType == "vote"
                if (!isTopic && !isVote) {
                    ag.visibility = View.GONE
                    return@let
                }

                ag.setAvatars(it.participantAvatars)
                ag.visibility = if (it.participantAvatars?.isEmpty() == false) View.VISIBLE else View.GONE
            }

        }
    }

    /**
     * Adds one child to content for each secondary entry in list order: the two sentinels become
     * divider views tagged with themselves and showing the counts from onCreate, and every other
     * entry becomes a question view tagged with its Post.
     */
    private fun renderQuestions() {
        val inflater = LayoutInflater.from(activity)
        secondaryPosts!!.forEachIndexed { index, post ->
            val view = when {
                post === Constants.ANSWERED_HEADER -> {
                    inflater.inflate(R.layout.adapter_question_divider_answered, null).apply {
                        tag = Constants.ANSWERED_HEADER
                        findViewById<TextView>(R.id.countTv)!!.text = "${answeredCount}条"
                    }
                }

                post === Constants.UNANSWERED_HEADER -> {
                    inflater.inflate(R.layout.adapter_question_divider_unanswered, null).apply {
                        tag = Constants.UNANSWERED_HEADER
                        findViewById<TextView>(R.id.countTv)!!.text = "${unansweredCount}条"
                    }
                }

                else -> {
                    createQuestionView(post, inflater)
                }
            }
            content.addView(view)
        }
    }

    private fun bindActions() {
        sendTopicBtn.setOnClickListener {
            ARouter.getInstance().build("/app/send_question")
                    .withLong("post_id", post!!.id)
                    .navigation(activity)
        }
        sendTopicTv.setText(R.string.question_want_to_ask)

        // The count is shown at once from the post; the favorited icon waits for the server's
        // isPostFavorited answer, which also overwrites the local flag.
        comment_bar_favorite_count.text = getString(R.string.favorite_count, post!!.favoriteCount)
        subscribe(coreService!!.isPostFavorited(post!!.id), Consumer<Boolean> { aBoolean ->
            post!!.isFavorited = aBoolean
            comment_bar_favorite_iv.setImageResource(
                    if (post!!.isFavorited) R.drawable.tabbar_collect_red
                    else R.drawable.tabbar_collect
            )
        })

        favoriteBtn.setOnClickListener {
            // loginIfNeed returning false stops the click, so an unsigned user never sends a
            // favorite request.
            if (!coreService!!.loginIfNeed(activity)) {
                return@setOnClickListener
            }
            // The state is captured before the request so the success callback flips exactly that
            // state. For example, not favorited with count 10 sends favoritePost, and on success
            // becomes favorited with count 11; on error nothing changes and a network toast is
            // shown.
            val isFavorite = post!!.isFavorited
            val rx = if (isFavorite)  coreService!!.removePostFavorite(post!!.id) else coreService!!.favoritePost(post!!.id)
            subscribe(rx, Action {
                        post!!.isFavorited = !isFavorite
                        comment_bar_favorite_iv.setImageResource(
                                if (post!!.isFavorited) R.drawable.tabbar_collect_red
                                else R.drawable.tabbar_collect
                        )
                        post!!.favoriteCount = if (isFavorite) post!!.favoriteCount - 1 else post!!.favoriteCount + 1
                        comment_bar_favorite_count.text = getString(R.string.favorite_count, post!!.favoriteCount)
                    },
                    Consumer<Throwable> {
                        ToastUtils.showNetworkError(context)
                    })
            // Maps the feature type to an analytics label, with every type other than "qa" and
            // "article" falling to the third label.
            val fromType = when(post!!.featureType){
                "qa" -> "Acme Q & A"
                "article" -> "Acme Theme"
                else -> "Acme Vote"
            }
            AnalyticsHelper.logEventWithLabel("TalkArticlePage_Toolbar","ClickCollectButton",fromType)
        }

        shareBtn.setOnClickListener {
            ARouter.getInstance().build("/app/share")
                    .withParcelable("SHARE_PARCELABLE", post)
                    .navigation(activity)
        }
    }

    /**
     * Builds one question row tagged with its Post, which onPostIdClicked relies on to find the
     * row. The up state is only drawn when already true, and the answer block and connecting line
     * are shown or hidden according to whether an answer exists.
     */
    private fun createQuestionView(post:Post,inflater:LayoutInflater): View {
        val view = inflater.inflate(R.layout.adapter_question, null)
        view.tag = post
        GlideApp.with(this)
                .asDrawable()
                .load(post.authorAvatar)
                .into(view.findViewById<ImageView>(R.id.ask_avatar_iv)!!)
        ViewUtils.setText(post.authorName, view, R.id.ask_name_tv)
        ViewUtils.setText(post.createdAtReadable, view, R.id.ask_datetime_tv)
        ViewUtils.setText(post.upVotes.toString(), view, R.id.up_count_tv)
        ViewUtils.setText(post.downVotes.toString(), view, R.id.down_count_tv)
        ViewUtils.setText(post.topicContent, view, R.id.ask_content_tv)
        if (post.isUp) {
            ViewUtils.setImageResource(R.drawable.comment_up_red, view, R.id.up_iv)
            ViewUtils.setTextColorResource(R.color.colorPrimary, view, R.id.up_count_tv)
        }
        // Both vote listeners keep this row view and the same Post object, so their updates change
        // the shared post and this row's views.
        view.findViewById<View>(R.id.up_ll)!!.setOnClickListener(PostUpClickListener(view, this, post))
        view.findViewById<View>(R.id.down_ll)!!.setOnClickListener(PostDownClickListener(view, this, post))

        post.answer?.let {
            GlideApp.with(this)
                    .asDrawable()
                    .load(it.authorAvatar)
                    .into(view.findViewById<ImageView>(R.id.answer_avatar_iv)!!)
            view.findViewById<View>(R.id.connect_line)!!.visibility = View.VISIBLE
            view.findViewById<View>(R.id.answer_ll)!!.visibility = View.VISIBLE
            ViewUtils.setText(it.authorName, view, R.id.answer_name_tv)
            ViewUtils.setText(it.createdAtReadable, view, R.id.answer_datetime_tv)
            ViewUtils.setText(it.topicContent, view, R.id.answer_content_tv)

        } ?: run {
            view.findViewById<View>(R.id.connect_line)!!.visibility = View.GONE
            view.findViewById<View>(R.id.answer_ll)!!.visibility = View.GONE
        }

        return view
    }

    /**
     * Handles an up vote for one row: it requires login, does nothing if the post is already up,
     * and only after the server call succeeds marks the post up, increments upVotes and redraws
     * the icon, colour and count.
     */
    private class PostUpClickListener(
            private val view: View,
            private val fragment: ProductQuestionFragment,
            private val post: Post
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!fragment.coreService!!.loginIfNeed(fragment.activity)) {
                return
            }

            if (!post.isUp) {
                fragment.subscribe(
                        fragment.coreService!!.upOrDown(post.id, true), Action {
                            ToastUtils.showOperationSuccess(view.context)
                            post.apply {
                                isUp = true
                                upVotes++
                            }
                            ViewUtils.setImageResource(R.drawable.comment_up_red, view, R.id.up_iv)
                            ViewUtils.setTextColorResource(R.color.colorPrimary, view, R.id.up_count_tv)
                            ViewUtils.setText(post.upVotes.toString(), view, R.id.up_count_tv)
                        },
                        Consumer<Throwable> {
                            ToastUtils.showNetworkError(view.context)
                        })
            }
        }
    }

    /**
     * Handles a down vote the same way as the up listener: it requires login, skips posts already
     * down, and on success sets isDown, increments downVotes and updates the count text; any
     * failure only shows a network toast.
     */
    private class PostDownClickListener(
            private val view: View,
            private val fragment: ProductQuestionFragment,
            private val post: Post
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!fragment.coreService!!.loginIfNeed(fragment.activity)) {
                return
            }

            if (!post.isDown) {
                fragment.subscribe(
                        fragment.coreService!!.upOrDown(post.id, false), Action {
                            ToastUtils.showOperationSuccess(view.context)
                            post.apply {
                                isDown = true
                                downVotes++
                            }
                            ViewUtils.setText(post.downVotes.toString(), view, R.id.down_count_tv)
                        },
                        Consumer<Throwable> {
                            ToastUtils.showNetworkError(view.context)
                        })
            }
        }
    }
}
