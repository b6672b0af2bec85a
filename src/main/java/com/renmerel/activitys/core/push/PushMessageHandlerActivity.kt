/*
 * Headless activity that turns a push payload into either navigation or a local notification.
 * start() launches it from the application context with the push action and raw JSON as extras.
 * onCreate runs createPushTask on an IO thread, then calls restartActivity on the main thread once
 * the task completes. The task parses custom_payload into a LeanCloudPayload and branches on
 * objType: interactive opens an H5 page, article or feature opens a post, and anything else is
 * treated as a comment event that first loads the post. A notification-click action navigates
 * directly when signed in, or hands a deep link to LaunchActivity otherwise; any other action
 * posts a system notification carrying that same link.
 */
package com.renmerel.activitys.core.push

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import app.log.Logger
import app.util.JsonUtil
import app.util.NotificationUtils
import com.renmerel.activitys.core.DrawableIds
import com.renmerel.activitys.core.MipmapRes
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.di.ApplicationHolder
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ext.restartActivity
import com.renmerel.activitys.core.ext.setupWindow
import com.renmerel.activitys.core.ext.uiSubscribe
import com.renmerel.activitys.core.model.LeanCloudPayload
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.repository.service.IKtCoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.launch.LaunchActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * 无界面，处理推送通知点击后的跳转
 * */
class PushMessageHandlerActivity : AppCompatActivity() {

    companion object {
        /**
         * Launches from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added. If
         * ApplicationHolder throws or yields null, it logs and returns without starting anything.
         */
        fun start(action: String?, data: String?) {
            val app = runCatching {
                ApplicationHolder.INSTANCE.get()
            }.getOrNull()
                ?: return Logger.error("PushMessageHandler", "start PushMessageHandlerActivity fail, ctx is null")

            val intent = Intent(app, PushMessageHandlerActivity::class.java)
            intent.putExtra("ARG_PUSH_ACTION", action)
            intent.putExtra("ARG_PUSH_DATA", data)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
        }
    }

    /**
     * Back presses are swallowed, so the user cannot leave while the push task is still running.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info("PushMessageHandler", "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_message_handler)
        setupWindow()
        // The subscribe block runs on completion. The task's guard clauses use return@fromAction
        // rather than throwing, so null data, unparseable JSON or a missing application still
        // count as completion and end in restartActivity.
        createPushTask(
            intent.getStringExtra("ARG_PUSH_ACTION"),
            intent.getStringExtra("ARG_PUSH_DATA")
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .uiSubscribe(this)
            .subscribe {
                restartActivity()
            }
    }

    override fun onDestroy() {
        Logger.info("PushMessageHandler", "onDestroy")
        super.onDestroy()
    }

    /**
     * All work sits inside fromAction, so nothing runs until onCreate subscribes, and the blocking
     * calls (Glide get, runBlocking) execute on the IO scheduler.
     */
    private fun createPushTask(action: String?, data: String?): Completable {
        return Completable.fromAction {
            Logger.info("PushMessageHandler", "push task start, action: $action")
            if (data == null) {
                Logger.error("PushMessageHandler", "data is null")
                return@fromAction
            }

            val payload: LeanCloudPayload
            // data must be a JSON object whose custom_payload string is itself LeanCloudPayload
            // JSON. A missing key throws from getString, and a null parse is turned into an
            // exception, so both cases share one log-and-return path.
            try {
                val root = JSONObject(data)
                val custom = root.getString("custom_payload")
                payload = JsonUtil.fromJson(
                    custom,
                    LeanCloudPayload::class.java
                ) ?: throw Exception("parse payload fail")
            } catch (e: Exception) {
                Logger.error("PushMessageHandler", e, e.message)
                Logger.error("PushMessageHandler", data)
                return@fromAction
            }

            val app = try {
                ApplicationHolder.INSTANCE.get()
            } catch (e: Exception) {
                Logger.error("PushMessageHandler", e, "application not exist")
                return@fromAction
            }

            // Only these two actions count as a tap on an already shown notification. Any other
            // action, including null, means no tap happened, so each branch shows a notification
            // instead of navigating.
            val isNotificationClick = action == "com.avos.avoscloud.mi_notification_action" ||
                action == "ACTION_HMS_NOTIFICATION_CLICK"

            // isLoggedIn is read once and reused by every branch; the comment branch checks
            // session.isLogin() again before loading the post.
            val appState = ARouter.getInstance().navigation(IKtCoreService::class.java)
            val isLoggedIn = appState.isLogin()

            if (payload.objType == "interactive") {
                // Title and URL are encoded, so characters like & or # inside them do not change
                // how the link parses.
                val link = "renmerel://h5/?H5_URL=${Uri.encode(payload.postUrl)}&H5_TITLE=${Uri.encode(payload.title)}"
                // The router carries the raw title and URL as extras. The encoded link is used on
                // the signed-out path and for the notification intent.
                val router = ARouter.getInstance().build("/app/h5")
                    .withString("H5_URL", payload.postUrl)
                    .withString("H5_TITLE", payload.title)

                if (isNotificationClick) {
                    if (isLoggedIn) {
                        router.navigation()
                    } else {
                        // Without a session, the deep link goes through LaunchActivity instead of
                        // opening the target directly.
                        LaunchActivity.startWithLink(link)
                    }
                } else {
                    // submit().get() blocks the current thread, here an IO thread from
                    // subscribeOn, until the launch image loads. Any failure becomes null and is
                    // passed on as the large icon.
                    val largeIcon = runCatching {
                        GlideApp.with(app)
                            .asBitmap()
                            .load(payload.launchImage)
                            .submit()
                            .get()
                    }.getOrNull()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

                    NotificationUtils.showNotification(
                        payload.title,
                        payload.content,
                        MipmapRes.renmerel,
                        largeIcon,
                        intent, app
                    )
                }

                Logger.info("PushMessageHandler", "open h5: ${payload.postUrl}")
                return@fromAction
            }

            if (payload.objType == "article" ||
                payload.objType == "feature"
            ) {
                // A non-positive id cannot address a post, so an objId of 0 stops here before any
                // navigation or notification.
                if (payload.objId <= 0) {
                    Logger.error("PushMessageHandler", "open post fail, invalid id")
                    return@fromAction
                }

                val router = ARouter.getInstance().build("/app/post")
                    .withLong("POST_SSO_ID", payload.objId)
                // This link uses the postsso path keyed by objId, matching POST_SSO_ID. The
                // comment branch instead links post/ with articleId under POST_WORD_PRESS_ID.
                val link = "renmerel://postsso/${payload.objId}"

                if (isNotificationClick) {
                    if (isLoggedIn) {
                        router.navigation()
                    } else {
                        LaunchActivity.startWithLink(link)
                    }
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

                    // Article and feature notifications use the bundled app icon as the large icon
                    // instead of downloading the launch image.
                    NotificationUtils.showNotification(
                        payload.title,
                        payload.content,
                        DrawableIds.renmerel_notification_icon,
                        BitmapFactory.decodeResource(app.resources, MipmapRes.renmerel),
                        intent, app
                    )
                }

                Logger.info("PushMessageHandler", "open post: ${payload.objId}")
                return@fromAction
            }

            // Every objType not handled above lands here as a comment event, and it is processed
            // only when signed in.
            val session = appState
            val repository = AppComponent.get().provideRepositoryComponent()
            if (session.isLogin()) {
                var post = Post()
                // runBlocking waits for the await on this IO thread. A failed fetch is logged and
                // leaves the Post() created above in place.
                runBlocking {
                    try {
                        post = repository.getPost(payload.articleId).await()
                    } catch (e: Exception) {
                        Logger.error("PushMessageHandler", e, "load post fail ${payload.articleId}")
                    }
                }
                // The task continues only with a positive post id. A failed load keeps the default
                // Post(), so its id decides whether the task stops.
                if (post.id <= 0) {
                    Logger.error("PushMessageHandler", "open comment fail, post id is invalid")
                    return@fromAction
                }

                val router: Postcard
                val link: String

                // A vote on a comment under a topic post opens the post itself by articleId, not
                // the comment list.
                if (post.featureType == "topic" && payload.objType == "comment_voted") {
                    link = "renmerel://post/${payload.articleId}"
                    router = ARouter.getInstance().build("/app/post")
                        .withLong("POST_WORD_PRESS_ID", payload.articleId)
                } else {
                    // The deep link and the router extras are built side by side with the same
                    // keys, so the signed-out and direct paths receive the same parameters.
                    val linkBuilder = Uri.Builder()
                        .scheme("renmerel")
                        .authority("comments")
                        .appendQueryParameter("id", post.id.toString())
                        .appendQueryParameter("open_post", "true")

                    router = ARouter.getInstance().build("/app/comments")
                        .withLong("id", post.id)
                        .withBoolean("open_post", true)

                    // For votes, the highlighted comment comes from payload.comment, and no top_
                    // values are added when it is null. For replies, the replied comment's id,
                    // author name, avatar and time are passed instead.
                    if (payload.objType == "comment_voted") {
                        val comment = payload.comment
                        if (comment != null) {
                            linkBuilder.appendQueryParameter("top_id", comment.commentId.toString())
                            linkBuilder.appendQueryParameter("top_created", comment.createdAt.toString())
                            router.withLong("top_id", comment.commentId)
                            router.withLong("top_created", comment.createdAt)
                        }
                    } else {
                        linkBuilder.appendQueryParameter("top_id", payload.repliedId.toString())
                        linkBuilder.appendQueryParameter("top_name", payload.initiatorName)
                        linkBuilder.appendQueryParameter("top_avatar", payload.initiatorAvatar)
                        linkBuilder.appendQueryParameter("top_created", payload.repliedCreatedAt.toString())
                        router.withLong("top_id", payload.repliedId)
                        router.withString("top_name", payload.initiatorName)
                        router.withString("top_avatar", payload.initiatorAvatar)
                        router.withLong("top_created", payload.repliedCreatedAt)
                    }

                    link = linkBuilder.toString()
                }

                if (isNotificationClick) {
                    if (isLoggedIn) {
                        router.navigation()
                    } else {
                        LaunchActivity.startWithLink(link)
                    }
                } else {
                    // Comment notifications use pushMessage as the body text, where the other
                    // branches use content.
                    NotificationUtils.showNotification(
                        payload.title,
                        payload.pushMessage,
                        DrawableIds.renmerel_notification_icon,
                        BitmapFactory.decodeResource(app.resources, MipmapRes.renmerel),
                        Intent(Intent.ACTION_VIEW, Uri.parse(link)), app
                    )
                }

                Logger.info("PushMessageHandler", "open comment, post id ${post.id}")
                return@fromAction
            }

            // This is reached only for a comment event with no session. Nothing is opened or
            // shown, and the Completable still completes.
            Logger.error("PushMessageHandler", "illegal state, need sign in to open comment")
        }
    }
}
