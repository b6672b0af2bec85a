/*
 * Hosts a full-screen comment list for one post. The post and its attached posts come from the
 * arguments, the list is seeded with fixed marker rows, and a view model created by the subclass
 * supplies pages and drives list edits through LiveData events. onCreate builds the view model and
 * registers all of its observers before any view exists. onViewCreated then hands the same view
 * model to the top and bottom bar presenters, so createViewModel must not depend on views.
 */
package com.renmerel.activitys.core.ui.lab.base

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.util.StatusBarUtils
import app.util.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.mvvm.applyTo
import com.renmerel.activitys.core.fragment.ThemedFragment
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.rv.FooterType
import io.reactivex.Single
import kotlinx.android.synthetic.main.toolbar_lab.*

abstract class BaseLabFragment : ThemedFragment<Comment>() {

    companion object

    // Assigned only at the end of setupViewModel, after every observer is attached; nextPage and
    // onViewCreated throw if they run before onCreate has set it.
    protected lateinit var viewModel: BaseLabViewModel

    protected lateinit var post: Post

    protected lateinit var attachments: PostList

    // Created in onViewCreated, yet read by the BOTTOM branch of an observer registered in
    // onCreate; that works because LiveData delivers to a fragment-lifecycle observer only once
    // the fragment is started, after the view exists.
    private lateinit var topBarPresenter: TopBarPresenter

    private fun setupViewModel() {
        // A missing entity argument falls back to an empty Post instead of failing.
        post = arguments?.getParcelable("BUNDLE_KEY_ENTITY") ?: Post()
        attachments = PostList().apply {
            arguments
                    ?.getParcelableArrayList<Post>("LAB_ATTACHMENTS")
                    ?.let { addAll(it) }
        }
        // The default toolbar is dropped because TopBarPresenter adds its own overlay toolbar on
        // top of the full-screen content.
        removeFlags(FLAG_TOOLBAR)
        addFlags(FLAG_FULL_SCREEN)

        // Seeds four rows in a fixed order, so the gap marker sits at index 1 and the bar marker
        // at index 2; the TOP branch below addresses them by those indices.
        mData?.addAll(arrayOf(
                FooterType.HEADER,
                LabAdapter.companion.gapMarker,
                LabAdapter.companion.barMarker,
                FooterType.LOADING
        ))

        createViewModel().also { vm ->
            vm.applyTo(this)
            // The pair carries the chosen ordering in first and where to move the list in second;
            // NONE leaves everything untouched.
            vm.orderByHottest.observe(this, Observer {
                if (it == null) return@Observer
                when (it.second) {
                    BaseLabViewModel.ScrollPosition.TOP -> {
                        // Rebinds the bar row at index 2, stops any fling, then places the gap row
                        // at index 1 five pixels above the list top before reloading.
                        mAdapter?.notifyItemChanged(2)
                        mRv?.stopScroll()
                        (mRv?.layoutManager as? LinearLayoutManager)
                                ?.scrollToPositionWithOffset(1, -5)
                        refresh(true)
                    }
                    BaseLabViewModel.ScrollPosition.BOTTOM -> {
                        // Syncs the ordering switch in both places it is reachable, then reloads
                        // the list.
                        middleBarSwitch.setValue(it.first)
                        refresh(true)
                        topBarPresenter.refreshSwitch()
                    }
                    BaseLabViewModel.ScrollPosition.NONE -> {
                    }
                }
            })
            // Set before TopBarPresenter subscribes; LiveData keeps the latest value, so its later
            // observer still receives this title.
            vm.middleBarTitle.setValue(getString(R.string.topic_middle_bar_title))
            vm.toastSuccess.observe(this, Observer {
                if (it == true) {
                    ToastUtils.showOperationSuccess(context)
                }
            })
            vm.share.observe(this, Observer {
                if (it != null) {
                    ARouter.getInstance()
                            .build("/app/share")
                            .withParcelable("SHARE_PARCELABLE", it)
                            .navigation(activity)
                }
            })
            vm.sendComment.observe(this, Observer {
                if (it != null) {
                    ARouter.getInstance()
                            .build("/app/send_comment")
                            .withLong("post_id", it)
                            .navigation(activity)
                }
            })

            // The observers from here on forward list edits from the view model to the fragment's
            // data helpers and adapter notifications, ignoring null emissions.
            vm.removeEmptyPlaceHolder.observe(this, Observer {
                if (it == true) {
                    removeEmptyPlaceHolder()
                }
            })
            vm.addEmptyAfterDelete.observe(this, Observer {
                if (it == true) {
                    addEmptyAfterDelete()
                }
            })
            vm.scrollToPosition.observe(this, Observer {
                if (it != null) {
                    mRv?.scrollToPosition(it)
                }
            })
            vm.notifyItemChanged.observe(this, Observer {
                if (it != null) {
                    mAdapter?.notifyItemChanged(it.first, it.second)
                }
            })
            vm.insertDataHead.observe(this, Observer {
                if (it != null) {
                    insertDataHead(it)
                }
            })
            vm.removeData.observe(this, Observer {
                if (it != null) {
                    removeData(it)
                }
            })
            vm.notifyItemInserted.observe(this, Observer {
                if (it != null) {
                    mAdapter?.notifyItemInserted(it)
                }
            })
            vm.notifyItemRangeRemoved.observe(this, Observer {
                if (it != null) {
                    mAdapter?.notifyItemRangeRemoved(it.first, it.second)
                }
            })

            viewModel = vm
        }
    }

    abstract fun createViewModel(): BaseLabViewModel

    // Paging is delegated entirely to the view model, so viewModel must be set before the first
    // page loads.
    override fun nextPage(page: Int): Single<PagedList<Comment>> = viewModel.nextPage(page)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(Color.TRANSPARENT, true, false, activity)
        setupViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mAdapter must be a LabAdapter and mRv non-null at this point, or this throws; both
        // presenters observe the same view model as the fragment.
        topBarPresenter = TopBarPresenter(
                this,
                viewModel,
                mAdapter as LabAdapter,
                mRv!!
        ).also { it.setupToolbar() }
        BottomBarPresenter(
                this,
                viewModel
        ).apply { setUp() }
    }
}
