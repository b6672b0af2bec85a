/*
 * Turns a push broadcast that carries a JSON payload into a system notification, and the payload's
 * objType decides what a tap opens. onReceive blocks the broadcast thread with runBlocking, reads
 * the nested payload and hands it to onReceivePayload. That method has three branches. Interactive
 * pushes open an h5 deep link with a downloaded image. Article and feature pushes open
 * DataLoadingActivity. Any other type needs a logged-in user and a cached post before it builds a
 * comments link. Any exception during parsing or handling is logged and swallowed.
 */
package com.renmerel.activitys.core.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import app.log.Logger
import app.util.JsonUtil
import app.util.NotificationUtils
import com.renmerel.activitys.core.DrawableIds
import com.renmerel.activitys.core.MipmapRes
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.LeanCloudPayload
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.activity.DataLoadingActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class LeanCloudReceiver : BroadcastReceiver() {

    /**
     * Both repositories are resolved lazily, so AppComponent is reached only when the final branch
     * of onReceivePayload runs.
     */
    private val profileRepository: UserRepository by lazy { AppComponent.get().userRepository() }
    private val httpRepository: ApiRepository by lazy { AppComponent.get().provideRepositoryComponent() }

    suspend fun onReceivePayload(payload: LeanCloudPayload, context: Context) {
        when (payload.objType) {
            "interactive" -> {
                // submit().get() blocks until the image loads, and a failed load becomes null, so
                // the notification still appears without a picture.
                val bitmap = runCatching {
                    GlideApp.with(context).asBitmap().load(payload.launchImage).submit().get()
                }.getOrNull()

                // postUrl and title are encoded, so characters like & or # in them stay inside
                // their own query values.
                val uri = Uri.parse("renmerel://h5/?H5_URL=${Uri.encode(payload.postUrl)}&H5_TITLE=${Uri.encode(payload.title)}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                NotificationUtils.showNotification(
                    payload.title, payload.content, MipmapRes.renmerel, bitmap, intent, context
                )
            }
            "article", "feature" -> {
                // Pushes with an objId of zero or less are dropped silently; for example, objId 0
                // shows nothing.
                if (payload.objId > 0) {
                    val bitmap = BitmapFactory.decodeResource(context.resources, MipmapRes.renmerel)
                    val intent = Intent(context, DataLoadingActivity::class.java)
                    intent.putExtra("BUNDLE_KEY_ENTITY", payload.objId)

                    NotificationUtils.showNotification(
                        payload.title, payload.content, DrawableIds.renmerel_notification_icon, bitmap,
                        intent, context
                    )
                }
            }
            else -> {
                // Comment notifications are dropped when not logged in, before any network call is
                // made.
                if (profileRepository.isLoggedIn().not()) {
                    return
                }
                // An exception from this lookup propagates to the catch in onReceive, so no
                // notification is shown.
                val post = httpRepository.getCachedPost(payload.articleId).await()

                // Only a vote under a topic post opens the post itself; for example, featureType
                // "topic" with objType "comment" still goes to the comments screen.
                val (contentIntent, pushMessage) = if (post.featureType == "topic" && payload.objType == "comment_voted") {
                    Intent(Intent.ACTION_VIEW, Uri.parse("renmerel://post/${payload.articleId}")) to payload.pushMessage
                } else {
                    val builder = Uri.Builder()
                        .scheme("renmerel")
                        .authority("comments")
                        .appendQueryParameter("id", post.id.toString())
                        .appendQueryParameter("open_post", true.toString())

                    if (payload.objType != "comment_voted") {
                        //回复和赞的消息带上原回复的相关信息用于加载评论界面第一条数据
                        builder.appendQueryParameter("top_id", payload.repliedId.toString())
                        builder.appendQueryParameter("top_name", payload.initiatorName)
                        builder.appendQueryParameter("top_avatar", payload.initiatorAvatar)
                        builder.appendQueryParameter(
                            "top_created",
                            payload.repliedCreatedAt.toString()
                        )
                    } else {
                        // If the vote payload has no comment, the link carries only id and
                        // open_post.
                        payload.comment?.let {
                            builder.appendQueryParameter("top_id", it.commentId.toString())
                            builder.appendQueryParameter("top_created", it.createdAt.toString())
                        }
                    }

                    Intent(Intent.ACTION_VIEW, builder.build()) to payload.pushMessage
                }
                val bitmap = BitmapFactory.decodeResource(context.resources, MipmapRes.renmerel)

                NotificationUtils.showNotification(
                    payload.title, pushMessage, DrawableIds.renmerel_notification_icon, bitmap,
                    contentIntent, context
                )
            }
        }
    }

    /**
     * The calling thread stays blocked until the image download and post lookup finish, and the
     * trailing Unit makes the block's value match onReceive's return type.
     */
    override fun onReceive(context: Context, intent: Intent) = runBlocking {
        try {
            // The extra holds a JSON object whose payload field is a string parsed a second time
            // by JsonUtil, and a null result from fromJson skips the notification.
            val jsonObject = JSONObject(intent.getStringExtra("com.avos.avoscloud.Data"))
            JsonUtil.fromJson(
                jsonObject.getString("payload"), LeanCloudPayload::class.java
            )?.let {
                onReceivePayload(it, context)
            }
        } catch (e: Exception) {
            Logger.error("renmerel.leancloud", e.message, e)
        }
        Unit
    }
}
