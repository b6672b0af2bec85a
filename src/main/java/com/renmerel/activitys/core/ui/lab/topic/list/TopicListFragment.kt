/*
 * Hosts a topic list by pairing a TopicViewModel, built through its factory from post, attachments
 * and mData, with a TopicListAdapter that the view model also keeps a reference to. Topic option
 * requests posted by the view model open CommentDialogs, and activity results reach the view model
 * before the base fragment.
 */
package com.renmerel.activitys.core.ui.lab.topic.list

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs
import com.renmerel.activitys.core.ui.lab.base.BaseLabFragment
import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel

class TopicListFragment : BaseLabFragment() {
    override fun createViewModel(): BaseLabViewModel {
        val viewModel = ViewModelProviders.of(this,
                TopicViewModel.createFactory(post, attachments, mData!!))
                .get(TopicViewModel::class.java)

        // Null values are ignored, so a dialog opens only when a comment is posted.
        viewModel.topicOptionDialog.observe(this, Observer {
            it?.let {
                CommentDialogs.create(
                        viewModel.post,
                        it,
                        CommentDialogs.FLAG_DEFAULT,
                        childFragmentManager,
                        activity!!)
            }

        })
        return viewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request codes that the view model does not claim fall through to the base handler.
        if (!viewModel.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateAdapter(data: MutableList<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        val viewModel = viewModel as TopicViewModel
        return TopicListAdapter(
                data,
                viewModel,
                getString(StringRes.topic_middle_bar_title)).also {
            // The view model keeps the adapter so that onActivityResult can notify rows on it
            // directly.
            viewModel.adapter = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDataSetChanged() {
        // Only position 0 is refreshed, with a PayloadUpChanged payload rather than a full rebind.
        mAdapter?.notifyItemChanged(0,
                PayloadUpChanged())
    }
}
