/*
 * Hosts one lab topic's replies: onCreate builds a TopicDetailViewModel from the intent's post and
 * topic id, hands it the list adapter, and turns its events into list refreshes and comment
 * dialogs. Results from launched screens go to the view model first. Every finish hands the caller
 * a Result read from the view model's counters.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.mvvm.applyTo
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs
import java.io.Serializable

/**
 * A topic of a lab post with its replies (TopicDetailViewModel, TopicDetailAdapter), opened from the
 * topic list with the topic's id and the post; it reports back the change in replies and the like.
 */
@Route(path = "/app/topicdetail")
class TopicDetailActivity : BaseActivity() {

    private lateinit var viewModel: TopicDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        // A missing post extra falls back to an empty Post and a missing topic id to 0, so neither
        // extra is needed to build the view model.
        val post = intent.getParcelableExtra<Post>("post") ?: Post()
        viewModel = ViewModelProviders.of(this, TopicDetailViewModel.factoryFor(post, intent.getLongExtra("topic_id", 0L)))
                .get(TopicDetailViewModel::class.java)
        viewModel.applyTo(this)
        val rv = findViewById<RecyclerView>(R.id.rv)!!
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = TopicDetailAdapter(viewModel).also { viewModel.adapter = it }
        viewModel.notifyDataSetChanged.observe(this, Observer { rv.adapter?.notifyDataSetChanged() })
        viewModel.optionDialog.observe(this, Observer {
            // The event's three parts go to CommentDialogs.create as they come, a null event shows
            // nothing, and a delete chosen in the dialog goes back to onTopicDelete.
            it?.let { (p, c, flags) -> CommentDialogs.create(p, c, flags, supportFragmentManager, this) { d -> viewModel.onTopicDelete(d) } }
        })
        findViewById<View>(R.id.sendTopicBtn)!!.setOnClickListener { viewModel.onBottomReplyClick() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The view model reports whether it handled the result, and only an unhandled one reaches
        // the base class.
        if (!viewModel.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun finish() {
        // RESULT_OK is set on every finish with the counters as they stand, so the caller gets a
        // Result even when nothing changed here.
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT,
                Result(viewModel.topicId, viewModel.resultReplyChanged, viewModel.resultIsUpVoted)))
        super.finish()
    }

    /** The topic, how many replies it gained or lost here, and its like when it was changed here. */
    class Result(val topicId: Long, val replyChanged: Int, val isUpVoted: Boolean?) : Serializable

    /**
     * The static onActivityResult gives null for any code other than RESULT_OK, a missing intent,
     * or an extra that is not a Result.
     */
    companion object {
        private const val RESULT = "TOPIC_DETAIL_RESULT"

        /** What a finished detail page reported, or null. */
        fun onActivityResult(resultCode: Int, data: Intent?): Result? =
                if (resultCode == Activity.RESULT_OK) data?.getSerializableExtra(RESULT) as? Result else null
    }
}
