/*
 * Builds the comments screen from its intent extras and lets CommentsViewModel drive it. The view
 * model is created with the post id and the optional top comment, bound to the activity, and
 * handed the adapter. After that, the activity only observes the view model's LiveData. It turns
 * each event into navigation or a dialog: the reply composer, the comment options with delete, and
 * the image gallery.
 */
package com.renmerel.activitys.core.ui.comment.list

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.mvvm.ViewModelBinder
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction
import com.renmerel.activitys.core.ui.comment.list.sort.CommentKey
import io.reactivex.subjects.PublishSubject

/**
 * A post's comments (`/app/comments`), as its callers route to it: `id` the post, `anchor_id` a
 * comment to scroll to, the comment to pin on top as `top` (a [CommentKey]) or as `top_id`,
 * `top_avatar`, `top_name`, `top_created`, and `open_post` for a link to the article.
 */
@Route(path = "/app/comments")
class CommentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        val postId = intent.getLongExtra("id", 0L)
        val topId = intent.getLongExtra("top_id", 0L)
        // top takes precedence over the loose fields, which build a key only for a positive
        // top_id. For example, no top and top_id 42 give CommentKey(42, avatar, name, created),
        // while top_id 0 gives null, so no comment is pinned.
        val top = intent.getParcelableExtra<CommentKey>("top") ?: if (topId > 0) CommentKey(topId,
                intent.getStringExtra("top_avatar"), intent.getStringExtra("top_name"), intent.getLongExtra("top_created", 0L)) else null
        // The factory is used only when this activity has no view model yet, so after a
        // configuration change the existing one, with its first id and top, is reused.
        val viewModel = ViewModelProviders.of(this, CommentsViewModel.createFactory(postId, top)).get(CommentsViewModel::class.java)
        ViewModelBinder.bind(viewModel, this)
        viewModel.anchorId = intent.getLongExtra("anchor_id", 0L)

        // Each of these ids must be in activity_comments, or the !! throws at start-up.
        findViewById<TextView>(ViewIds.toolbar_title_tv)!!.setText(StringRes.comment_list_title)
        findViewById<View>(ViewIds.back_fl)!!.setOnClickListener { onBackPressed() }
        findViewById<View>(ViewIds.open_post_btn)!!.apply {
            visibility = if (intent.getBooleanExtra("open_post", false)) View.VISIBLE else View.GONE
            setOnClickListener { ARouter.getInstance().build("/app/post").withLong("POST_SSO_ID", postId).navigation(this@CommentsActivity) }
        }
        findViewById<View>(ViewIds.comment_box)!!.setOnClickListener { viewModel.sendComment() }

        val list = findViewById<RecyclerView>(ViewIds.list)!!
        list.layoutManager = LinearLayoutManager(this)
        // the holders' taps go to the view model's own action subject, which it handles
        @Suppress("UNCHECKED_CAST")
        list.adapter = CommentsAdapter(viewModel, viewModel.actionEmitter as PublishSubject<CommentAction>)
        viewModel.adapter = list.adapter

        // LiveData may hold null, so each observer skips null values.
        viewModel.smoothScrollToPosition.observe(this, Observer { if (it != null) list.smoothScrollToPosition(it) })
        // The triple is the post id, an optional reply id and an optional reply name; reply extras
        // are added only when present, so a plain comment carries just post_id.
        viewModel.sendComment.observe(this, Observer {
            if (it != null) {
                val card = ARouter.getInstance().build("/app/send_comment").withLong("post_id", it.first)
                it.second?.let { id -> card.withLong("reply_id", id) }
                it.third?.let { name -> card.withString("reply_name", name) }
                card.navigation(this)
            }
        })
        viewModel.optionDialog.observe(this, Observer {
            if (it != null) {
                CommentDialogs.create(it.first, it.second, CommentDialogs.FLAG_DEFAULT, supportFragmentManager, this) { c -> viewModel.onCommentDelete(c) }
            }
        })
        viewModel.gallery.observe(this, Observer {
            if (it != null) {
                // Copied into an ArrayList because withStringArrayList takes that type; the pair's
                // second value is the index to open at.
                ARouter.getInstance().build("/app/gallery")
                        .withStringArrayList("GALLERY_IMAGES", ArrayList(it.first))
                        .withInt("GALLERY_INDEX", it.second)
                        .navigation(this)
            }
        })
    }
}
