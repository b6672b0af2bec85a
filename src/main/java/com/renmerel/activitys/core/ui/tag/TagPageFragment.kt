/*
 * Shows a paged list of posts for one tag or one category, under a custom toolbar with close,
 * share and favourite buttons. The companion factories store either a tag or a category code and
 * name in the arguments, which onArgumentsReceived copies into fields; whenever a tag is present
 * it takes precedence over the category for loading, titles, analytics and favouriting. nextPage
 * fetches posts, wraps each as a CategoryPost and records the server's total count. On the first
 * page it also inserts an empty item, which the adapter renders as a count header at position 0.
 * The favorited flag is shared between the startup favourite check and the star button's toggle.
 */
package com.renmerel.activitys.core.ui.tag

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.LinearLayout
import app.ui.base.RecyclerViewFragment
import app.util.ToastUtils
import app.util.ViewUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment
import com.renmerel.activitys.core.ext.applyPageStyle
import com.renmerel.activitys.core.ext.setupToolbar
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.rv.BaseViewHolder
import com.renmerel.android.common.widget.rv.EndReachedListener
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_tag_toolbar.*
import java.text.NumberFormat

class TagPageFragment : ThemedRecyclerFragment<CategoryPost>() {

    private var argTag: String? = null
    private var categoryCode: String? = null
    private var categoryName: String? = null
    /**
     * Set from each page's meta while mapping results and read when the header row binds, so the
     * header shows the count from the most recently loaded page.
     */
    private var totalCount: Long = 0
    /**
     * Starts false and becomes true only when the startup check or a successful favourite request
     * says so.
     */
    private var favorited: Boolean = false

    /**
     * Falls back to the category code only when no tag argument was given; with both missing the
     * result is null.
     */
    private val tagOrCategoryCode: String?
        get() = if (argTag != null) argTag else categoryCode

    private val tagOrCategoryName: String?
        get() = if (argTag != null) argTag else categoryName

    /**
     * Resolved through ARouter once per fragment instance, when the instance is constructed.
     */
    protected val service: ICoreService =
            ARouter.getInstance().navigation(ICoreService::class.java)

    override fun onArgumentsReceived(args: Bundle) {
        argTag = args.getString("ARG_TAG")
        categoryCode = args.getString("ARG_CATEGORY_CODE")
        categoryName = args.getString("ARG_CATEGORY_NAME")
    }

    override fun onRecyclerViewReady(fragment: RecyclerViewFragment<CategoryPost>) {
        setRefreshEnabled(false)
    }

    /**
     * Uses the tag endpoint when a tag argument exists, otherwise the category endpoint with the
     * category code.
     */
    fun loadPostsPage(offset: Int): Single<PagedList<Post>> {
        val tag = argTag
        return if (tag != null) {
            service.loadPostByTag(tag, offset)
        } else service.postByCategory(tagOrCategoryCode, offset)
    }

    override fun onViewReady() {
        super.onViewReady()
        val context = requireActivity()
        val pageName = String.format("TagPage_%s", tagOrCategoryName)
        AnalyticsHelper.logScreen(context, pageName)
        applyPageStyle()
        val toolbar = View.inflate(activity, R.layout.fragment_tag_toolbar, null)
        // The toolbar becomes child 0 of the content layout, with its height taken from
        // toolbar_height, so it sits above the list.
        val decorView = (findView(R.id.content) as LinearLayout?)!!

        decorView.addView(toolbar, 0, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.toolbar_height)))
        setupToolbar(toolbar)

        ViewUtils.setText(tagOrCategoryName, toolbar, R.id.title_tv)
        close_fl.setOnClickListener { onBackPressed() }
        share_fl.setOnClickListener {
            val postcard = ARouter.getInstance()
                    .build("/app/share")
                    .withString("SHARE_STRING", tagOrCategoryName)
            // Index 1 is checked because index 0 is the header placeholder; when the first real
            // post is loaded it is attached to the share as the latest post.
            if (items.size > 1 && items[1] is CategoryPost) {
                val post = (items[1] as CategoryPost).post
                postcard.withParcelable("SHARE_LATEST_POST", post)
            }
            postcard.navigation(activity)
        }

        // Only a true result changes state; a false result or an error leaves the star unselected.
        submit(service.isTagFavorited(tagOrCategoryName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ aBoolean ->
                    if (aBoolean!!) {
                        this.favorited = true
                        star_iv?.setThirdState(true)
                    }
                }) { _ -> })

        star_fl.setOnClickListener {
            // Nothing is sent when loginIfNeed returns false.
            if (!service.loginIfNeed(activity)) {
                return@setOnClickListener
            }
            // The state is captured before the request so the success handler sets the opposite of
            // what was true when the user tapped.
            val feedback = this.favorited
            val origTag = tagOrCategoryName
            val request = if (feedback) service.removeTag(origTag) else service.favoriteTag(origTag, activity)

            submit(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        // The flag and star change only after the request succeeds; on failure
                        // both stay as they were and a network error toast is shown.
                        this.favorited = !feedback
                        star_iv?.setThirdState(this.favorited)
                    }
            ) { throwable ->
                ToastUtils.showNetworkError(this@TagPageFragment.context)
            })
        }


        recyclerView.addOnScrollListener(TagDividerScrollListener(toolbar))

    }

    override fun nextPage(offset: Int): Single<PagedList<CategoryPost>> {
        return loadPostsPage(offset)
                .map(object : Function<PagedList<Post>, PagedList<CategoryPost>> {
                    @Throws(Exception::class)
                    override fun apply(resp: PagedList<Post>): PagedList<CategoryPost> {
                        val result = PagedList<CategoryPost>()
                        result.meta = resp.meta

                        // A null object list becomes an empty list, so the header insert below
                        // still has a list to add to.
                        result.objects = if (resp.objects != null) {
                            Observable.fromIterable<Post>(resp.objects)
                                    .map(PostToCategoryPostMapper)
                                    .toList().blockingGet() as MutableList<CategoryPost>

                        } else ArrayList<CategoryPost>()
                        val meta = result.meta
                        if (meta != null) {
                            // Example: a meta totalCount of 1234 is stored as 1234, which the
                            // header later formats as "1,234" in a locale with comma grouping.
                            this@TagPageFragment.totalCount = meta.totalCount.toLong()
                        }
                        // Placeholder item for the header row that shows the post count.
                        if (offset == 0) {
                            // Only offset 0 gets it, so pages appended later do not add extra
                            // header rows.
                            result.objects.add(0, CategoryPost())
                        }
                        return result
                    }
                })
    }

    /**
     * Marks every mapped post with the type string "post"; one stateless instance serves all
     * mappings.
     */
    private object PostToCategoryPostMapper: Function<Post, CategoryPost> {
        override fun apply(t: Post): CategoryPost {
            return CategoryPost(t, "post")
        }

    }

    override fun onCreateAdapter(data: MutableList<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        return object : HomeListAdapter(data as MutableList<CategoryPost>, rv, activity) {
            override fun getItemType(position: Int, item: CategoryPost): Int {
                // Position 0 always takes the header type, which matches the placeholder inserted
                // for the first page.
                return if (position == 0) getHeaderType() else super.getItemType(position, item)
            }

            override fun bindItem(holder: BaseViewHolder, item: CategoryPost, position: Int, viewType: Int) {
                if (viewType == getHeaderType()) {
                    val count = this@TagPageFragment.totalCount
                    val format = NumberFormat.getInstance()
                    val number = format.format(count)
                    val text = getString(R.string.publish_post_count, number)
                    val countSpan = SpannableString(text)
                    // The red appearance covers characters from index 4 up to 4 plus the number's
                    // length, for example 4 to 9 for "1,234". It colours exactly the number only
                    // when publish_post_count places the number at index 4.
                    countSpan.setSpan(
                            TextAppearanceSpan(this@TagPageFragment.context, R.style.App_TextAppearance_Red),
                            4, 4 + number.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    holder.setText(R.id.count_tv, countSpan)
                } else {
                    super.bindItem(holder, item, position, viewType)
                }
            }

            override fun getLayoutRes(viewType: Int): Int {
                return if (viewType == getHeaderType()) {
                    // The header row gets its own layout, which holds the count_tv view bound
                    // above.
                    R.layout.fragment_tag_header
                } else {
                    super.getLayoutRes(viewType)
                }
            }
        }
    }

    private class TagDividerScrollListener
    constructor(private val view: View) : EndReachedListener() {

        override fun computeScrollRange(rv: RecyclerView): Int {
            return 20
        }

        // Toggles the divider inside the toolbar view passed at construction: visible when reached
        // is true, gone otherwise.
        override fun onEndReachedChanged(reached: Boolean, rv: RecyclerView) {
            ViewUtils.setVisibility(if (reached) View.VISIBLE else View.GONE, view, R.id.divider)
        }
    }

    override fun `_$_clearFindViewByIdCache`() {
    }

    companion object {
        /**
         * Every instance uses this same header type value of 100, and the adapter compares view
         * types against it.
         */
        private var headerViewType = 100

        fun getHeaderType(): Int {
            return headerViewType
        }

        /**
         * Only ARG_TAG is set, so loading, the title and favouriting all go through the tag paths.
         */
        fun newTagInstance(tag: String): TagPageFragment {
            val fragment = TagPageFragment()
            val bundle = Bundle()
            bundle.putString("ARG_TAG", tag)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * With no tag argument, the code is used to load posts, while the name supplies the title,
         * share text, analytics page name and favourite key.
         */
        fun newCategoryInstance(code: String, name: String): TagPageFragment {
            val fragment = TagPageFragment()
            val bundle = Bundle()
            bundle.putString("ARG_CATEGORY_CODE", code)
            bundle.putString("ARG_CATEGORY_NAME", name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
