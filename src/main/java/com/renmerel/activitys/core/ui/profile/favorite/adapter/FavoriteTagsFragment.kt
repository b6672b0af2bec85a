/*
 * Lists the signed-in user's favourite tags through OffsetPagedFragment: the base class calls
 * nextPage with an offset and shows the returned page, while the adapter built here renders tag
 * rows and a blank-state row. Tapping a tag opens /app/tag with the tag's name.
 */
package com.renmerel.activitys.core.ui.profile.favorite.adapter

import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.base.OffsetPagedFragment
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.model.TagResponse
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder
import io.reactivex.Single

/**
 * The tags the user collected, 25 a page by tag offset; a tap opens the tag's page.
 */
class FavoriteTagsFragment : OffsetPagedFragment<TagResponse.Tag>() {

    /**
     * The core service is looked up through ARouter once, when the fragment is constructed.
     */
    private val coreService: ICoreService = ARouter.getInstance().navigation(ICoreService::class.java)

    override fun getErrorMessageRes(): Int = StringRes.favorite_tag_load_fail

    /**
     * The offset goes straight to the service, which returns that page of tags.
     */
    override fun nextPage(offset: Int): Single<PagedList<TagResponse.Tag>> = coreService.favoriteTags(offset)

    override fun onCreateAdapter(data: List<Any>, rv: RecyclerView): RecyclerView.Adapter<*> {
        return object : BaseListAdapter<TagResponse.Tag>(data) {

            /**
             * Every tag item is type 1, the only type that maps to the tag layout.
             */
            override fun getItemType(position: Int, item: TagResponse.Tag): Int = 1

            override fun getLayoutRes(viewType: Int): Int {
                return when (viewType) {
                    1 -> R.layout.adapter_favorite_tag
                    // blank placeholder row
                    -2147483646 -> R.layout.adapter_blank_template
                    else -> -1
                }
            }

            override fun onBindExtra(vh: BaseViewHolder, item: Any, position: Int, viewType: Int) {
                // This value must match the blank type in getLayoutRes, or the blank row would
                // show without its tip text; any other unknown type maps to layout -1.
                if (viewType == -2147483646) {
                    vh.setTextRes(ViewIds.tip_tv, StringRes.favorite_blank_text)
                }
            }

            override fun bindItem(vh: BaseViewHolder, item: TagResponse.Tag, position: Int, viewType: Int) {
                vh.setText(ViewIds.name_tv, item.name)
                // The count string is formatted with the tag's article field as its argument.
                vh.setText(ViewIds.num_tv, vh.context.getString(StringRes.favorite_tag_count, item.article))
            }

            override fun onItemClick(vh: BaseViewHolder, item: TagResponse.Tag, viewType: Int) {
                ARouter.getInstance().build("/app/tag")
                        .withString("tag_name", item.name)
                        .navigation(requireContext())
            }
        }
    }
}
