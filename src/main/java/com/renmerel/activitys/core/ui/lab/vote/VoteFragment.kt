/*
 * Builds the vote screen on top of ThemeFragment by creating a VoteViewModel from the fragment
 * arguments and the shared post data. It then turns each of the view model's LiveData signals into
 * either a partial update of the adapter's first item or a navigation. Selection state lives in
 * the view model. The fragment only forwards each change as a payload to position 0, so
 * VoteAdapter must handle those payload types there. Observers are bound to the fragment lifecycle
 * and do nothing while mAdapter is null.
 */
package com.renmerel.activitys.core.ui.lab.vote

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import android.arch.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.arch.ActionBusKt.actionBus
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.Vote
import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel
import com.renmerel.activitys.core.ui.lab.theme.ThemeFragment
import com.renmerel.activitys.core.ui.lab.vote.header.RefreshButtonPayload
import com.renmerel.activitys.core.ui.lab.vote.header.SelectOptionPayload
import com.renmerel.activitys.core.ui.lab.vote.header.UnselectOptionPayload
import com.renmerel.activitys.core.ui.lab.vote.header.VoteAdapter

class VoteFragment : ThemeFragment() {

    override fun onCreateAdapter(data: List<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        // The adapter gets the same view model instance so it can call onOptionClick and vote
        // directly; the cast holds because createViewModel below always returns a VoteViewModel.
        return VoteAdapter(data, this@VoteFragment, viewModel as VoteViewModel, actionBus(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModel(): BaseLabViewModel {
        // A missing bundle or missing key falls back to a default Vote, so the screen still
        // builds.
        val vote = arguments?.getParcelable<Vote>("BUNDLE_KEY_SECONDARY") ?: Vote()
        AppComponent.get()
        // mData must already be set here; the !! throws otherwise.
        val factory = VoteViewModel.createFactory(post, attachments, mData!!, vote, actionBus(this))
        // Keyed on this fragment, ViewModelProviders returns the existing instance after a
        // configuration change, so the factory only runs the first time.
        val viewModel = ViewModelProviders.of(this, factory)[VoteViewModel::class.java]

        viewModel.apply {

            /**
             * 刷新按钮 Enabled
             * ~~(Boolean)~~
             */
            enableButton.observe(this@VoteFragment, Observer {
                mAdapter?.apply {
                    // Null is treated as false, so the button is disabled until a value arrives.
                    notifyItemChanged(0, RefreshButtonPayload(it == true))
                }
            })

            /**
             * 取消所有选项 selected
             * ~~(Boolean)~~
             */
            unselectAllOptions.observe(this@VoteFragment, Observer {
                // Only true triggers the update; false or null leave the header as it is.
                if (it == true) {
                    mAdapter?.apply {
                        notifyItemChanged(0, UnselectOptionPayload(null))
                    }
                }
            })

            /**
             * 选中某项 selected
             * ~~(Long)~~
             */
            selectOption.observe(this@VoteFragment, Observer {
                it?.let {
                    mAdapter?.apply {
                        // A null id is skipped, so only real option ids reach the adapter.
                        notifyItemChanged(0, SelectOptionPayload(it))
                    }
                }
            })

            /**
             * 取消选中某项 selected
             * ~~(Long)~~
             */
            unselectOption.observe(this@VoteFragment, Observer {
                it?.let {
                    mAdapter?.apply {
                        notifyItemChanged(0, UnselectOptionPayload(it))
                    }
                }
            })

            /**
             * 刷新选项
             * ~~(Boolean)~~
             */
            refreshOptions.observe(this@VoteFragment, Observer {
                // Any non-null value triggers the refresh, including false.
                it?.let {
                    mAdapter?.apply {
                        notifyItemChanged(0, VoteAdapter.getCommentEmitter())
                    }
                }
            })

            /**
             * 分享
             * ~~(Pair<Post, Vote>)~~
             */
            shareVote.observe(this@VoteFragment, Observer {
                // The Post travels under SHARE_PARCELABLE and the Vote under SHARE_ATTACHMENT, and
                // the hosting activity is the navigation context.
                it?.let { pair ->
                    ARouter.getInstance()
                        .build("/app/share")
                        .withParcelable("SHARE_PARCELABLE", pair.first)
                        .withParcelable("SHARE_ATTACHMENT", pair.second)
                        .navigation(activity)
                }
            })
        }

        return viewModel
    }
}
