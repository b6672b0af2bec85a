/*
 * Wraps the real ApiService by Kotlin delegation and overrides a few calls. getPost loads a post,
 * rewrites its HTML through processPost and PostHtmlUtil, settles whether it is a daily post, and
 * stores it in both post caches. Comment loads add the signed-in user's vote flags, and posting
 * comments or topic posts turns a 403 into navigation to a verification screen. The font size
 * lives under KEY_TEXT_SIZE in the given SharedPreferences. Most overrides block on Rx calls
 * inside fromCallable, doOnSuccess or an IO coroutine, so the blocking happens on the subscriber's
 * or the coroutine's thread.
 */
package com.renmerel.activitys.core.api

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.di.ApplicationHolder
import com.renmerel.activitys.core.exceptions.UnknownException
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.ContentRequest
import com.renmerel.activitys.core.model.SizeLevel
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.SendCommentReq
import com.renmerel.activitys.core.cache2.Cache
import com.renmerel.activitys.core.cache2.PostCache
import com.renmerel.activitys.core.util.ImageUrlHelper
import com.renmerel.activitys.core.util.PostHtmlUtil
import com.renmerel.activitys.core.util.PrefsHelper
import com.renmerel.android.common.model.PagedList
import app.util.JsonUtil
import app.util.StringUtils
import io.reactivex.Single
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.jsoup.Jsoup
import retrofit2.HttpException

/**
 * Decorator over ApiService: every call not overridden here goes straight to realHttpRepository;
 * the overrides add caching, HTML rewriting, vote status and 403 handling.
 */
class CachedHttpRepository(
        private val realHttpRepository: ApiService,
        private val sp: SharedPreferences,
        private val memCacheRepository: Cache
) : ApiService by realHttpRepository, ApiRepository {

    /**
     * Lazy, so the user repository is only looked up on first use, not while this object is being
     * built.
     */
    private val profileRepository by lazy { AppComponent.get().userRepository() }

    override fun getPost(postId: Long): Deferred<Post> {
        // Lazy start means no request runs until the caller awaits or starts the Deferred; the
        // body blocks on Rx calls, so it must stay on the IO dispatcher.
        return GlobalScope.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
            loadPost(postId).blockingGet().apply {
                // processPost has to run before the daily HTML is built, because
                // buildDailyPostHtml reads the content it rewrites and the result then replaces
                // content.
                processPost(this)
                // The author and column objects get fixed type values when they are present. A
                // blank category becomes null.
                author?.type = 1
                column?.type = 0
                category = StringUtils.trimToNull(category)

                // A digest with a non-empty title makes the post daily, whatever type the server
                // gave.
                if (dailyDigest != null && !dailyDigest!!.postTitle.isNullOrEmpty()) {
                    type = "daily"
                }
                // Only checked when the loaded post has no digest with a title; a cached digest
                // found by id also turns the post into the daily type.
                if (type != "daily") { // 如果在首页没有每日摘要的数据，那么在每日摘要的本地缓存里面查询
                    PostCache.DailyDigestCache.getInstance().getPost(id)?.let {
                        dailyDigest = it
                        type = "daily"
                    }
                }
                // A null result keeps the content that processPost produced.
                val postHtml = PostHtmlUtil.buildDailyPostHtml(this, fontSize, type == "daily")
                if (postHtml != null) {
                    this.content = postHtml
                }
                // 对于视频文章，修改视频内容的 Html 样式
                videoContent = PostHtmlUtil.buildFixedVideoHtml(videoLink)

                //将新获取到的文章缓存到本地
                PostCache.DailyDigestCache.getInstance().putPost(this)
                // Both caches receive the post before the feature QR code is fetched, so cached
                // feature posts hold no miniappQRCode.
                memCacheRepository.putPost(this)

                //Feature 类型的文章会不同
                if (type == "feature") {
                    // A failed feature request throws out of the Deferred, so the whole post load
                    // fails even though the post is already cached.
                    miniappQRCode = fetchPostDetail(postId).blockingGet().miniappQRCode
                }
            }
        }
    }

    /**
     * Looks the post up by its WordPress id, then loads the first match through getPost, so it
     * gets the same rewriting and caching. The inner lazy Deferred starts when it is awaited here.
     */
    override fun getCachedPost(wordPressId: Long): Deferred<Post> {
        return GlobalScope.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
            val posts = loadPostsByPostId(wordPressId).blockingGet()
            posts.objects?.let {
                if (it.isNotEmpty()) {
                    val first = it[0]
                    // Only the first match is used. If the list is empty or null, control falls
                    // through to the exception below.
                    return@async getPost(first.id).await()
                }
            }
            // A plain Exception, which surfaces when the caller awaits this Deferred.
            throw Exception("wordpress post $wordPressId not found")
        }

    }

    override fun loadFeaturePosts(offset: Int, limit: Int): Single<PagedList<Post>> {
        return Single.fromCallable {
            // Reading coverImg on each post forces its getter once, inside the Rx worker instead
            // of on the consumer's thread. An empty or null list is left as is.
            realHttpRepository.loadFeaturePosts(offset, limit).blockingGet().apply {
                // 逐个读取文章的 coverImg
                objects?.takeIf { it.isNotEmpty() }?.forEach { it.coverImg }
            }
        }
    }

    /**
     * Passes straight through to the real service.
     */
    override fun loadSubscribedPosts(offset: Int, label: String?): Single<PagedList<Post>> {
        return realHttpRepository.loadSubscribedPosts(offset, label)
    }

    /**
     * The enricher runs in doOnSuccess, on the thread that delivers the comment, before the caller
     * sees it.
     */
    override fun getTopicComment(topicId: Long, commentId: Long): Single<Comment> {

        // Vote lookup failures are swallowed so a comment still loads without vote flags; the
        // author fallback runs either way.
        val commentEnricher = { topic: Comment ->
            if (AppComponent.get().userRepository().isLoggedIn) {
                try {
                    val voteResults = realHttpRepository.queryVoteStatus(topic.id.toString())
                            .blockingGet().objects
                    voteResults?.firstOrNull()?.let { vote ->
                        topic.isUpVoted = vote.up
                        topic.isDownVoted = vote.down
                    }
                } catch (ignore: Exception) {
                }
            }
            // authorId 不大于 0 时，使用 createdBy 中的作者信息
            topic.authorName = topic.authorName
                    ?: topic.createdBy?.name
            topic.authorId = if (topic.authorId > 0) {
                topic.authorId
            } else topic.createdBy?.id ?: 0L
        }

        return realHttpRepository.getTopicComment(topicId, commentId)
                .doOnSuccess { commentEnricher.invoke(it) }
    }

    override fun loadTopicComments(topicId: Long, parentId: Long, commentId: Long): Single<PagedList<Comment>> {

        // Parents and their direct children share one vote query with comma-joined ids, e.g. a
        // parent 1 with children 2 and 3 queries "1,2,3". Deeper levels are not included.
        val commentListVoteApplier = { topics: List<Comment> ->
            val topicComments = mutableListOf<Comment>()
            val commentIds = mutableListOf<Long>()

            for (topic in topics) {
                // Builds one flat list in order: each parent followed by its direct children, for
                // both the vote query and the lookup below.
                val comments = mutableListOf<Comment>()
                comments.add(topic)
                if (!topic.children.isNullOrEmpty()) comments.addAll(topic.children!!)
                topicComments.addAll(comments)
            }

            for (topicComment in topicComments) {
                commentIds.add(topicComment.id)
            }

            val voteResult = queryVoteStatus(commentIds.joinToString(",")).blockingGet().objects
            voteResult?.forEach { vote ->
                val comment = topicComments.firstOrNull {
                    // Linear search per vote, so cost grows with comments × votes. A vote whose id
                    // matches no comment is ignored.
                    it.id == vote.id
                }
                // Only comments with a matching vote get flags. The others keep whatever the
                // server sent.
                if (comment != null) {
                    comment.isUpVoted = vote.up
                    comment.isDownVoted = vote.down
                }
            }
        }

        // Signed-out users, and empty or null pages, skip the vote query entirely.
        return realHttpRepository
                .loadTopicComments(topicId, parentId, commentId)
                .doOnSuccess { pagedList ->
                    val topics = pagedList.objects
                    // Runs inside doOnSuccess, so the blocking vote query happens on the thread
                    // that delivers the list, and a failure there errors the whole Single.
                    if (topics != null && topics.isNotEmpty() && profileRepository.isLoggedIn) {
                        commentListVoteApplier(topics)
                    }
                }
    }

    /**
     * The post runs blocking inside fromCallable, so the request happens on the subscriber's
     * scheduler. HTTP errors other than 403 are rethrown unchanged.
     */
    override fun postComment(body: SendCommentReq, postId: Long): Single<Comment> {
        return Single.fromCallable {
            try {
                realHttpRepository.postComment(body, postId).blockingGet()
            } catch (e: HttpException) {
                // A 403 is treated as needing phone verification: the user is sent to the tip
                // screen and the caller receives UnknownException instead of the HTTP error.
                if (e.code() == 403) {
                    ARouter.getInstance().build("/app/phone_verify_tip").navigation()
                    throw UnknownException()
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Handles a 403 the same way postComment does, for a new topic post.
     */
    override  fun createTopicPost(topicId: Long, req: ContentRequest): Single<Comment> {
        return Single.fromCallable {
            try {
                realHttpRepository.createTopicPost(topicId, req).blockingGet()
            } catch (e: HttpException) {
                if (e.code() == 403) {
                    ARouter.getInstance().build("/app/phone_verify_tip").navigation()
                    throw UnknownException()
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Passes straight through, without the 403 handling.
     */
    override fun createQaPost(postId: Long, req: ContentRequest): Single<Post> {
        return realHttpRepository.createQaPost(postId, req)
    }

    override fun isFavorited(postId: Long): Single<Boolean> {
        return realHttpRepository.isPostFavorited(postId).map {
            // Favorited means the server returned at least one match; missing meta or count counts
            // as not favorited.
            it.meta?.totalCount?.let { count -> count > 0 } ?: false
        }
    }

    override fun isColumnSubscribed(columnId: Long): Boolean {
        // Blocks the calling thread on the network, so it must not be called from the main thread.
        return loadColumn(columnId).blockingGet().subscribed
    }

    override fun getFontSize(): SizeLevel {
            // A missing, null or unknown stored name falls back to MIDDLE instead of crashing.
            return try {
                val fontLevelString = sp.getString("KEY_TEXT_SIZE", SizeLevel.MIDDLE.name)
                SizeLevel.valueOf(fontLevelString!!)
            } catch (any: Throwable) {
                SizeLevel.MIDDLE
            }
        }
    /**
     * apply writes to disk in the background. getFontSize sees the new value at once, because the
     * preferences object holds it in memory.
     */
    override fun setFontSize(value: SizeLevel) {
            sp.edit()
                    .putString("KEY_TEXT_SIZE", value.name)
                    .apply()
        }

    override fun isClapped(id: Long): Boolean {
        // Blocks on the network like isColumnSubscribed: clapped when the user's own count is above 0.
        return (getPostClaps(id).blockingGet().objects?.firstOrNull()?.userLikeCount ?: 0L) > 0L
    }

    @SuppressLint("CheckResult")
    override fun getUserId() {
        // Despite the name, this only stores the first category group's tags as JSON under
        // home_tag_key. Errors are ignored, and the subscription is never disposed.
        postCategories().subscribe({ categories ->
            categories.objects?.let {
                // Only the first group's categories are saved. An empty list, or empty categories,
                // leaves the stored value unchanged.
                if (it.isNotEmpty()) {
                    val contentTags = it[0]?.categories
                    if (!contentTags.isNullOrEmpty()) {
                        val categoriesJson = JsonUtil.toJson(contentTags)
                        PrefsHelper.putValue("home_tag_key", categoriesJson)
                    }
                }
            }
        }, { })
    }

    companion object {

        /**
         * Rewrites post.content in place. For dasheng posts it removes certain parts; for every
         * image it keeps the raw URL and sets a suffixed src; for most types it switches images to
         * lazy loading at content width. Null or empty content is left alone.
         */
        fun processPost(post: Post) {
            if (!TextUtils.isEmpty(post.content)) {
                // Jsoup.parse wraps the fragment in a whole document. Working on the body keeps
                // the written-back markup free of html and head tags, because html() returns only
                // the body's inner markup.
                val element = Jsoup.parse(post.content).body()
                // Any missing node, such as no .dasheng_comment element, throws and skips the rest
                // of the cleanup, while the image handling below still runs.
                if (post.type == "dasheng") { // 大声文章，获取dasheng_content去掉
                    try {
                        val dashengEleList = element.select(".dasheng_content")
                        if (dashengEleList.size > 0) {
                            val dashentEle = dashengEleList[0]
                            dashentEle.remove()
                        }
                        // Only the first img inside the first child of the first .dasheng_comment
                        // is removed.
                        val dashengCommentEle = element.select(".dasheng_comment")
                                .first().child(0).select("img").first()
                        if (dashengCommentEle != null) {
                            dashengCommentEle.remove()
                            // The size check runs after removal; an img normally has no children,
                            // so the parent is usually removed too.
                            if (dashengCommentEle.children().size == 0) {
                                dashengCommentEle.parent().remove()
                            }
                        }
                    } catch (ex: Exception) {
                    }
                }

                // This runs for every post type. The later loop then reads the suffixed src.
                for (element1 in element.getElementsByTag("img")) {
                    // The raw URL stays in img-src before src receives the size suffix.
                    element1.attr("img-src", element1.attr("src"))
                    element1.attr("src", ImageUrlHelper.instance.appendImageSuffix(element1.attr("src")))
                }

                // Except for buzz and feature posts, images load lazily from data-src, which holds
                // the suffixed URL. src is removed so the WebView does not load them eagerly.
                if (!arrayOf("buzz", "feature").contains(post.type)) {
                    for (element1 in element.getElementsByTag("img")) {
                        element1.attr("data-src", element1.attr("src"))
                        element1.removeAttr("src")
                        element1.removeAttr("title")
                        element1.removeAttr("alt")

                        // The content width in pixels, taken from the application context and
                        // computed again for each image. Every image gets this width whether or
                        // not its size parsed.
                        val maxWidth = PostHtmlUtil.getContentWidth(ApplicationHolder.INSTANCE.get())
                        val maxHeight: String
                        try {
                            val originHeight = element1.attr("height").toFloat()
                            val originWidth = element1.attr("width").toFloat()
                            // Keeps the aspect ratio at content width, e.g. 600×400 at width 360
                            // gives height 240. A missing or non-numeric size falls back to height
                            // auto.
                            maxHeight = (originHeight / originWidth * maxWidth).toInt().toString()
                        } catch (e: Throwable) {
                            element1.attr("width", maxWidth.toString())
                            element1.attr("height", "auto")
                            continue
                        }
                        element1.attr("width", maxWidth.toString())
                        element1.attr("height", maxHeight)

                    }
                }
                // Only the body's inner HTML replaces the content.
                post.content = element.html()
            }
        }
    }
}
