/*
 * Shows a lab post's comment list and turns comment actions into dialogs, screen navigation and
 * vote requests. The view model and adapter are both built from post, attachments and
 * actionBus(this). In onCreate, after the base class's onCreate, the fragment subscribes to
 * CommentAction events. Vote results come back over the fragment's ActionBusFactory instance as
 * CommentChange or SystemAction events. newInstance puts the post and attachments into the
 * argument bundle.
 */
package com.renmerel.activitys.core.ui.lab.theme

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.arch.ActionBusFactory
import com.renmerel.activitys.core.arch.SystemAction
import com.renmerel.activitys.core.arch.ActionBusKt.actionBus
import com.renmerel.activitys.core.di.appComponent
import com.renmerel.activitys.core.ext.launchWithIO
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.VoteRequest
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction
import com.renmerel.activitys.core.ui.comment.list.holder.CommentChange
import com.renmerel.activitys.core.ui.lab.base.BaseLabFragment
import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel
import com.renmerel.activitys.core.ui.lab.base.PostList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

open class ThemeFragment : BaseLabFragment() {

    override fun createViewModel() : BaseLabViewModel {
        // mData!! throws if mData is still null when the view model is first created.
        return ViewModelProviders.of(this, ThemeViewModel.create(post, attachments, mData!!, actionBus(this)))
                .get(ThemeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is made in onCreate, so it happens once per fragment instance rather
        // than on each view creation.
        setupViewModel()
    }

    override fun onCreateAdapter(data: List<Any>, rv: RecyclerView): RecyclerView.Adapter<out RecyclerView.ViewHolder> = ThemeAdapter(data, this, post, viewModel, actionBus(this))

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun voteComment(comment: Comment, isUp: Boolean) {
        // Nothing happens when the user is not signed in: no request is sent and no event is
        // posted.
        if (appComponent().userRepository().isSignedIn) {
            // Votes when not yet voted in this direction, otherwise removes the existing vote
            val voted = if (isUp) !comment.isUpVoted else !comment.isDownVoted
            // The request is built here but only runs when awaited below. For example, pressing up
            // on a comment whose isUpVoted is true gives voted = false, so deleteUpOrDown is
            // called instead of voteComment.
            val it = if (voted) appComponent().provideRepositoryComponent().voteComment(comment.id, if (isUp) VoteRequest.up() else VoteRequest.down())
            else appComponent().provideRepositoryComponent().deleteUpOrDown(comment.id)
            launchWithIO {
                try {
                    // blockingAwait holds the IO thread until the request completes, and throws if
                    // it fails.
                    it.blockingAwait()
                    // When the coroutine has been cancelled, the isActive check skips the post;
                    // otherwise the event is posted on the main thread.
                    if (isActive) withContext(Dispatchers.Main) {
                        // The voted flag tells listeners whether a vote was added (true) or
                        // removed (false) in the isUp direction.
                        ActionBusFactory.getInstance(this@ThemeFragment).post(CommentChange::class.java, CommentChange.UpAndDownChange(comment.id, isUp, voted))
                    }
                } catch (e: Exception) {
                    if (isActive) withContext(Dispatchers.Main) {
                        // Any failure only posts a toast action; no CommentChange is sent.
                        ActionBusFactory.getInstance(this@ThemeFragment).post(SystemAction::class.java, SystemAction.ToastAction())
                    }
                }
            }
        }
    }

    private fun setupViewModel() {
        // Each CommentAction subtype is routed here: options open a dialog, reply and gallery
        // navigate to other screens, up and down vote, and sub-expansion is re-posted as a
        // CommentChange.
        ActionBusFactory.getInstance(this).observe(CommentAction::class.java).subscribe { action ->
            when (action) {
                is CommentAction.OptionAction -> CommentDialogs.create(post, action.data, CommentDialogs.FLAG_DEFAULT, childFragmentManager, requireContext()) {
                    // Whatever the dialog callback passes is forwarded as a DeleteChange.
                    ActionBusFactory.getInstance(this).post(CommentChange::class.java, CommentChange.DeleteChange(it))
                }
                is CommentAction.ReplyAction -> ARouter.getInstance().build("/app/send_comment")
                        .withLong("post_id", post.id)
                        .withLong("reply_id", action.id)
                        .withString("reply_name", action.name)
                        .navigation(context)
                is CommentAction.GalleryAction -> ARouter.getInstance().build("/app/gallery")
                        .withStringArrayList("GALLERY_IMAGES", ArrayList(action.list))
                        .withInt("GALLERY_INDEX", action.index)
                        .navigation(context)
                is CommentAction.DownAction -> voteComment(action.data, false)
                is CommentAction.UpAction -> voteComment(action.data, true)
                is CommentAction.ExpandSubAction ->
                    ActionBusFactory.getInstance(this).post(CommentChange::class.java, CommentChange.ExpandSubChange(action.index))
            }
        }
    }

    companion object {
        fun newInstance(post: Post, attachments: PostList): ThemeFragment {
            val fragment = ThemeFragment()
            val bundle = Bundle()
            // The post goes under BUNDLE_KEY_ENTITY and the attachments under LAB_ATTACHMENTS.
            bundle.putParcelable("BUNDLE_KEY_ENTITY", post)
            bundle.putParcelableArrayList("LAB_ATTACHMENTS", attachments)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // !! throws if the layout lacks either button. This screen hides the topic button and
        // shows the comment button.
        view.findViewById<View>(ViewIds.sendTopicBtn)!!.visibility = View.GONE
        view.findViewById<View>(ViewIds.sendCommentBtn)!!.visibility = View.VISIBLE
    }
}
