/*
 * Holds the selection and submission logic for a vote post, extending ThemeViewModel with
 * vote-specific state. Option clicks update selectedOpitonIds and emit LiveData signals that the
 * fragment turns into adapter payloads. vote() sends the selected ids and updates the Vote counts
 * in place on the main thread, then opens a share card. Clicks and submits are ignored once
 * vote.voted is true. Instances are built by the companion factory through the app's dependency
 * graph.
 */
package com.renmerel.activitys.core.ui.lab.vote

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.arch.ActionBusFactory
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.LabVoteRequest
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.Vote
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository
import com.renmerel.activitys.core.ui.lab.base.PostList
import com.renmerel.activitys.core.ui.lab.theme.ThemeViewModel
import com.renmerel.activitys.core.ui.share.card.ShareCardRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoteViewModel(
    post: Post,
    attachments: PostList,
    comments: List<@JvmSuppressWildcards Any>,
    val vote: Vote,
    private val httpRepository: ApiRepository,
    private val profileRepository: UserRepository,
    commentRepository: CommentRepository,
    private val shareCardRepository: ShareCardRenderer,
    bus: ActionBusFactory
) : ThemeViewModel(
    post,
    attachments,
    comments,
    httpRepository,
    profileRepository,
    commentRepository,
    bus
) {

    /**
     * Ids chosen but not yet submitted. The HashSet ignores duplicates, and the set is cleared
     * after a successful submit.
     */
    private val selectedOpitonIds = HashSet<Long>()

    /**
     * 每次选中或取消选中选项时更新，有无选中选项
     */
    val enableButton = MutableLiveData<Boolean>()

    /**
     * 取消所有选项选中
     */
    val unselectAllOptions = MutableLiveData<Boolean>()

    /**
     * 选中某项
     */
    val selectOption = MutableLiveData<Long>()

    /**
     * 取消某项选中
     */
    val unselectOption = MutableLiveData<Long>()

    /**
     * 刷新选项
     */
    val refreshOptions = MutableLiveData<Boolean>()

    /**
     * 分享
     */
    val shareVote = MutableLiveData<Pair<Post, Vote>>()

    fun onOptionClick(optionId: Long) {
        if (vote.voted) {
            return
        }

        // Any vote type other than "multiple" falls through to single choice.
        if (post.featuerVoteType == "multiple") {
            // 多选
            if (!selectedOpitonIds.contains(optionId)) {
                selectedOpitonIds.add(optionId)
                selectOption.value = optionId
            } else {
                selectedOpitonIds.remove(optionId)
                unselectOption.value = optionId
            }

            // Example: clicking option 3 twice adds it and then removes it, leaving the set empty,
            // so the button is disabled.
            enableButton.value = !selectedOpitonIds.isEmpty()

        } else {
            // 单选
            selectedOpitonIds.apply {
                // Replacing instead of toggling means a second click on the same option keeps it
                // selected.
                clear()
                add(optionId)
            }
            enableButton.value = true
            // The order matters: the fragment clears every row first and then marks the new
            // option, otherwise the old selection would stay visible.
            unselectAllOptions.value = true
            selectOption.value = optionId
        }
    }

    override fun share() {
        shareVote.value = Pair(post, vote)
    }

    fun vote() {
        // An empty selection or an already-cast vote makes submit a no-op.
        if (selectedOpitonIds.isEmpty() || vote.voted) {
            return
        }

        // When not signed in, the submit silently does nothing.
        if (!profileRepository.isSignedIn()) {
            return
        }

        // setValue works here because this runs on the caller's thread, while code inside ioScope
        // has to use postValue.
        loading.value = true
        ioScope.launch {
            try {
                if (submitVote()) {
                    // blockingGet holds this coroutine until the card is rendered; because
                    // submitVote has already updated the Vote, the card shows the new counts.
                    val image = shareCardRepository.createVoteCardUri(post, vote).blockingGet()
                    ARouter.getInstance()
                        .build("/app/floatingcard")
                        .withParcelable("floatingcard_image", image)
                        .navigation()
                } else {
                    toastLoli.postValue(true)
                }
            } catch (ex: Exception) {
                toastLoli.postValue(true)
            } finally {
                // Runs on success, failure and exception alike, so the loading state always ends.
                loading.postValue(false)
            }
        }
    }

    private suspend fun submitVote(): Boolean {
        try {
            // blockingAwait waits for the request to complete. Any error jumps to the catch and
            // returns false, leaving the selection and counts untouched.
            httpRepository.voteOnFeature(post.id, LabVoteRequest(selectedOpitonIds)).blockingAwait()
            toastSuccess.postValue(true)

            // All Vote and LiveData changes run on the main thread, so setValue is allowed and the
            // adapter reads consistent counts.
            withContext(Dispatchers.Main) {
                vote.voted = true
                vote.voteCount += 1

                for (optionId in selectedOpitonIds) {
                    // Example: with selection {2, 5}, vote.voteCount rises by one, and options 2
                    // and 5 each rise by one. Ids with no matching option are skipped.
                    vote.options?.map { it.option }?.find { it.id == optionId }?.let {
                        it.voteCount += 1
                        it.voted = true
                    }
                }

                // Clearing the selection before disabling the button keeps a repeat vote() call
                // blocked by the empty-set guard.
                selectedOpitonIds.clear()
                refreshOptions.value = true
                enableButton.value = false
            }

            return true
        } catch (ex: Exception) {
            return false
        }
    }

    companion object {

        fun createFactory(
            post: Post,
            attachments: PostList,
            comments: List<Any>,
            vote: Vote,
            bus: ActionBusFactory
        ): ViewModelProvider.Factory {
            return VoteModelFactory(post, attachments, comments, vote, bus)
        }

        private class VoteModelFactory(
            private val post: Post,
            private val attachments: PostList,
            private val comments: List<Any>,
            private val vote: Vote,
            private val bus: ActionBusFactory
        ) : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored; the component's voteBuilder always supplies the view
                // model, and the result is cast to T unchecked.
                return AppComponent.get().voteBuilder().apply {
                    withPost(post)
                    withBase(attachments)
                    withData(comments)
                    withVote(vote)
                    withActionBus(bus)
                }.build().viewModel as T
            }
        }
    }
}
