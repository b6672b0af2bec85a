/*
 * Shows a paged list of user activities under a toolbar, with refresh disabled. The first data
 * comes from a cache under the key "user_activities", decoded with ActivitiesTypeToken. Further
 * pages come from ICoreService.userActivities, which is given the page token. The adapter turns
 * each item's action string into an item type. That type then selects the layout in getLayoutRes,
 * the fields and icon set in bindItem, and the destination opened in onItemClick, so all four must
 * stay in step when a type is added.
 */
package com.renmerel.activitys.core.ui.profile.activities

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.util.Pair
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.DrawableIds
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.model.Activities
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.android.common.widget.imageview.CircluarImageView
import com.renmerel.activitys.core.util.TextSpanUtil
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder
import app.cache.CacheListObservable
import app.router.Router
import io.reactivex.Single

class UserActivitiesFragment : BaseToolbarFragment<Activities>() {

  /**
   * Looked up through ARouter when the fragment is constructed.
   */
  private val service: ICoreService =
      ARouter.getInstance().navigation(ICoreService::class.java)

  override fun fetchPage(nextPage: String?): Single<Pair<List<Activities>, String>> {
    return service.userActivities(nextPage)
  }

  override fun onInit() {
    super.onInit()

    setRefreshEnabled(false)
  }

  /**
   * The cached list is read before any network page. ActivitiesTypeToken carries the full
   * List<Activities> type, which Gson could not recover from an erased generic.
   */
  override fun getInitialData(): Single<List<Activities>> {
    return CacheListObservable.create("user_activities",
        ActivitiesTypeToken())
  }

  override fun getErrorMessageRes(): Int {
    return StringRes.profile_load_activities_error
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AnalyticsHelper.logScreen(requireActivity(), "UserMomentsPage")
  }

  override fun onCreateAdapter(data: List<Any>,
                               rv: RecyclerView): RecyclerView.Adapter<*> {
    return object : BaseListAdapter<Activities>(data) {

      /**
       * These type codes only need to differ from each other and from the two negative codes used
       * below.
       */
      private val commentType = 1
      private val collectType = 2
      private val voteType = 3
      private val topicType = 4
      private val questionType = 5
      private val authorType = 6
      private val columnType = 7
      private val tagType = 8
      private val videoType = 9
      private val talkType = 10

      /**
       * Several action strings map to one type: every comment_* variant and plain "comment" give
       * commentType, and favorite_feature gives talkType. A null or unlisted action returns
       * -2147483644, which has no branch in getLayoutRes, so it gets -1.
       */
      override fun getItemType(position: Int, obj: Activities): Int {
        val action = obj.action
        if (action == null) {
          // unsupported action
          return -2147483644
        }

        when (action) {
          "comment_app_article", "comment_mind", "comment", "comment_mindtalk", "comment_app" -> return commentType
          "favorite_feature" -> return talkType
          "discuss" -> return topicType
          "favorite_article", "vote_article", "vote_app_article" -> return collectType
          "vote_options" -> return voteType
          "raise_question" -> return questionType
          "subscribe_column" -> return columnType
          "subscribe_author" -> return authorType
          "vote_tag" -> return tagType
          "favorite_video" -> return videoType
        }

        return -2147483644
      }

      /**
       * Seven types share the comment layout, author and column share the subject layout, and tag
       * has its own.
       */
      override fun getLayoutRes(itemType: Int): Int {
        return if (itemType == commentType
            || itemType == collectType || itemType == videoType
            || itemType == talkType
            || itemType == voteType || itemType == topicType || itemType == questionType) {
          R.layout.adapter_activities_comment
        } else if (itemType == authorType || itemType == columnType) {
          R.layout.adapter_activities_subject
        } else if (itemType == tagType) {
          R.layout.adapter_activities_tag
        } else if (itemType == -2147483646) {
          // blank placeholder row
          R.layout.adapter_blank_template
        } else -1
      }

      /**
       * Rows are recycled, so every optional view is explicitly shown or hidden on each bind.
       */
      override fun bindItem(vh: BaseViewHolder, item: Activities, position: Int,
                            itemType: Int) {
        if (itemType == commentType
            || itemType == collectType || itemType == videoType
            || itemType == talkType
            || itemType == voteType || itemType == topicType || itemType == questionType) {
          vh.setText(ViewIds.action_tv, item.actionName)
          vh.setText(ViewIds.datetime_tv, item.createAtReadable)

          // Empty content hides the text view, and non-empty content shows it again.
          if (!TextUtils.isEmpty(item.content)) {
            vh.findView(ViewIds.content_tv).visibility = View.VISIBLE
            vh.setText(ViewIds.content_tv, item.content)
          } else {
            vh.hide(ViewIds.content_tv)
          }

          vh.setText(ViewIds.title_tv, item.title)

          GlideApp.with(activity)
              .load(item.image)
              .also { it.withDefaultOptions() }
              .into(vh.findView(ViewIds.cover_iv) as ImageView)

          val categoryTv = vh.findCachedView(ViewIds.category_datetime_tv) as TextView
          // Vote, topic, question and talk rows put a fixed label in front of the date; the other
          // comment-layout rows use atmCategory.
          if (itemType == voteType) {
            TextSpanUtil.setDotText("acmeV", item.atmCreatedAtReadable, categoryTv, context)
            vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_vote)
          } else if (itemType == topicType) {
            TextSpanUtil.setDotText("acme#", item.atmCreatedAtReadable, categoryTv, context)
            vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_topic)
          } else if (itemType == questionType) {
            TextSpanUtil.setDotText("acmeQ", item.atmCreatedAtReadable, categoryTv, context)
            vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_question)
          } else if (itemType == talkType) {
            TextSpanUtil.setDotText("acmeT", item.atmCreatedAtReadable, categoryTv, context)
            vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_talk)
          } else {
            TextSpanUtil.setDotText(item.atmCategory, item.atmCreatedAtReadable, categoryTv, context)

            // Video rows use part_new for their icon.
            if (itemType == commentType) {
              vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_comment)
            } else if (itemType == collectType) {
              vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_collect)
            } else if (itemType == videoType) {
              vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_new)
            }
          }
        } else if (itemType == authorType || itemType == columnType) {
          // Within the subject layout, column and author rows differ only in their icon.
          if (itemType == columnType) {
            vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_column)
          } else if (itemType == authorType) {
            vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_author)
          }
          vh.setText(ViewIds.action_tv, item.actionName)
          vh.setText(ViewIds.datetime_tv, item.createAtReadable)
          vh.setText(ViewIds.name_tv, item.title)
          vh.setText(ViewIds.introduce_tv, item.innerContent)

          // job_tv and pencil_iv are always shown or hidden together.
          if (!TextUtils.isEmpty(item.job)) {
            vh.findView(ViewIds.job_tv).visibility = View.VISIBLE
            vh.findView(ViewIds.pencil_iv).visibility = View.VISIBLE
            vh.setText(ViewIds.job_tv, item.job)
          } else {
            vh.hide(ViewIds.job_tv)
            vh.hide(ViewIds.pencil_iv)
          }
          GlideApp.with(activity)
              .load(item.image)
              .also { it.withDefaultOptions() }
              .into(vh.findView(ViewIds.avatar_iv) as CircluarImageView)
        } else if (itemType == tagType) {
          vh.setImageRes(ViewIds.icon_iv, DrawableIds.part_tag)
          vh.setText(ViewIds.action_tv, item.actionName)
          vh.setText(ViewIds.datetime_tv, item.createAtReadable)
          vh.setText(ViewIds.name_tv, item.title)
          // articleCount is shown as plain number text.
          vh.setText(ViewIds.num_tv, item.articleCount.toString())
        }
      }

      /**
       * The blank placeholder type is filled here with its tip text instead of in bindItem. Every
       * other type goes to the base class.
       */
      override fun onBindExtra(vh: BaseViewHolder, item: Any,
                               position: Int, itemType: Int) {
        // blank placeholder row
        if (itemType != -2147483646) {
          super.onBindExtra(vh, item, position, itemType)
        } else {
          vh.setTextRes(ViewIds.tip_tv, StringRes.activities_blank_text)
        }
      }

      /**
       * Copies the attachment into a Post, taking the cover from the activity's own image. It
       * throws if attachment.createdAt is null, and authorName stays unset when there is no
       * creator.
       */
      protected fun toPost(obj: Activities): Post {
        val attachment = obj.attachment

        val post = Post()
        post.type = attachment.postType
        post.featureType = attachment.featureType
        post.id = attachment.id.toLong()
        post.title = attachment.title
        post.coverImg = obj.image
        post.createdAt = attachment.createdAt!!
        post.content = attachment.content
        if (attachment.creator != null) {
          post.authorName = attachment.creator.name
        }
        return post
      }

      /**
       * Post-like types open /app/post with the attachment id. Column and author rows open through
       * Router and return early, tag rows open /app/tag by attachment title, and any other type
       * does nothing.
       */
      override fun onItemClick(vh: BaseViewHolder, obj: Activities, itemType: Int) {
        val postcard: Postcard
        if (itemType == collectType || itemType == videoType || itemType == commentType
            || itemType == talkType || itemType == voteType || itemType == questionType
            || itemType == topicType) {
          postcard = ARouter.getInstance().build("/app/post")
              .withLong("POST_SSO_ID", obj.attachment.id.toLong())
        } else if (itemType == columnType) {
          // Column rows use the activity's own id with type 0 and the attachment's columnType.
          val column = Column()
          column.id = obj.id
          column.type = 0
          column.columnType = obj.attachment.columnType
          Router.open("column", "column", column, activity)
          return
        } else if (itemType == authorType) {
          // Author rows use the attachment id with type 1, and open nothing when attachment is
          // null.
          if (obj.attachment != null) {
            val attachment = obj.attachment
            val column = Column()
            column.id = attachment.id.toLong()
            column.type = 1
            Router.open("column", "column", column, activity)
          }
          return
        } else if (itemType == tagType && obj.attachment != null) {
          postcard = ARouter.getInstance().build("/app/tag")
              .withString("tag_name", obj.attachment.title)
        } else {
          return
        }
        // Reached only from the post and tag branches, the two that assign postcard.
        postcard.navigation(activity)
      }
    }
  }

  override fun getTitleRes(): Int {
    return StringRes.profile_activities
  }
}
