/*
 * Shows the author block under an article. The block stays hidden until the author's profile is
 * fetched for the entity id taken from the arguments; then the returned Column fills the avatar,
 * name, signature and subscribe button. The stored column is what a root click opens. Incoming
 * SubscribeChangedEvent messages are matched against it, so the button follows subscription
 * changes made elsewhere.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.event.SubscribeChangedEvent
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.widget.SubscribeButton
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.router.Router
import app.ui.base.BaseFragment
import app.util.ObjectUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleAuthorFragment : BaseFragment() {

    private val coreService = ARouter.getInstance().navigation(ICoreService::class.java)
    /**
     * Read from the arguments and stays 0 if the key is absent; authorProfile is queried with this
     * value.
     */
    private var entityId: Long = 0
    /**
     * Null until the profile request succeeds.
     */
    private var column: Column? = null

    override fun onArgumentsReceived(args: Bundle) {
        entityId = args.getLong("BUNDLE_KEY_ENTITY")
    }

    override fun onViewReady() {
        val rootView = view!!
        // The root is hidden first so a failed or slow request never shows an empty block. The
        // call runs on the io scheduler, and its result is handled on the main thread, where views
        // can be touched.
        rootView.visibility = View.GONE
        submit(coreService.authorProfile(entityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Column> {
                column = it
                // 成功后再显示
                view!!.visibility = View.VISIBLE

                GlideApp.with(this)
                        .asDrawable()
                        .load(it.avatarImg)
                        .into((findView(R.id.avatar_iv) as ImageView?)!!)

                setText2(R.id.author_tv, it.name)
                // isEmpty is true for both null and "", so a missing signature removes the
                // description row instead of showing blank text.
                if (TextUtils.isEmpty(it.signature)) {
                    setGone(R.id.desc_tv)
                } else {
                    setText2(R.id.desc_tv, it.signature)
                }

                (findView(R.id.subscribe_btn) as SubscribeButton)
                        .bind(column, SubscribeClickListener)
            }, Consumer<Throwable> {
                // The section stays hidden when the profile cannot be loaded.
            })
        )
    }

    override fun getLayoutId() = R.layout.fragment_author_section

    override fun onRootClick() {
        Router.open("column", "column", column, activity)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeChangedEvent) {
        // Only an event for the same column updates this view. The new subscribed flag is copied
        // into the held column before the button animates, so later reads see the current state.
        if (ObjectUtils.equalsNullSafe(column, event.column)) {
            column!!.subscribed = event.column.subscribed
            (findView(R.id.subscribe_btn) as SubscribeButton)
                .setSubscribedAnimated(column, null)
        }
    }
}
