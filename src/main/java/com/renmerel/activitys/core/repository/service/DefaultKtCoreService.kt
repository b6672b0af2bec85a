/*
 * Implements a Kotlin core service registered under an ARouter path. It forwards most ICoreService
 * calls to another instance looked up through ARouter and adds its own operations for comments,
 * questions, feeds, search, temp files, sharing and post loading. Network calls made here go
 * through the ApiService from getSSOApi, which is fetched again on each use. Results are RxJava
 * Singles, and many of them make blocking calls inside the Single body, so they need to be
 * subscribed on a background scheduler. Page-zero lab and home feeds get a fixed cache key through
 * CacheableRequest, while small private objects supply the mappers, comparator, type tokens and
 * error loggers.
 */
package com.renmerel.activitys.core.repository.service

import android.content.Context
import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.algolia.search.saas.Query
import com.google.common.collect.Lists
import com.google.gson.reflect.TypeToken
import com.renmerel.activitys.core.Constants
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.NotificationPush
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.Profile
import com.renmerel.activitys.core.model.http.CacheableRequest
import com.renmerel.activitys.core.model.http.ListMetaSingle
import com.renmerel.activitys.core.api.ApiService
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory
import com.renmerel.activitys.core.util.TextSpanUtil
import com.renmerel.android.common.model.PagedList
import app.log.Logger
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.Callable

/**
 * The constructor default resolves an ICoreService through ARouter when the object is built.
 * Kotlin's by clause delegates every interface member not overridden here to that instance.
 */
@Route(path = "/app/core_kt_service")
class DefaultKtCoreService(private val coreService: ICoreService = ARouter.getInstance()
        .navigation(ICoreService::class.java)) :
        ICoreService by coreService, IKtCoreService {

    /**
     * This is a getter, not a stored value, so each access calls getSSOApi again and uses whatever
     * ApiService the delegate returns at that moment.
     */
    private val httpApi
        get() = getSSOApi()

    override fun getSSOApi(): ApiService = coreService.getSSOApi()

    /**
     * No setup is done here.
     */
    override fun init(context: Context) {

    }


    override fun getProfile(key: String): Single<Profile> = coreService.getProfile(key)

    /**
     * Wraps the enabled flag in a NotificationPush body for the push setting of one comment in a
     * topic.
     */
    fun changeNotificationPush(topicId: Long, commentId: Long, enabled: Boolean): Completable {
        return httpApi.updateCommentPush(topicId, commentId, NotificationPush(enabled))
    }

    override fun isLogin(): Boolean = coreService.isLogin()

    /**
     * Encodes the bitmap in memory as JPEG at quality 100, then blocks on the byte-array overload
     * inside this Single's body. If compress returns false, the thrown exception reaches the
     * subscriber as onError through Single.create.
     */
    override fun createTmpFile(fileName: String, source: Bitmap, ctx: Context): Single<File> {
        return Single.create<File> { emitter ->
            val bs = ByteArrayOutputStream().use {
                if (!source.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                    throw Exception("compress bitmap to jpeg fail")
                }
                it.toByteArray()
            }
            emitter.onSuccess(createTmpFile(fileName, bs, ctx).blockingGet())
        }
    }


    // Writes the bytes to a fresh file in the app's external "tmp" directory
    private class TmpFileWriter(private val context: Context, private val fileName: String, private val source: ByteArray) : SingleOnSubscribe<File> {
        override fun subscribe(emitter: SingleEmitter<File>) {
            // getExternalFilesDir returns null when external storage is unavailable, so there is
            // nowhere to write.
            val tmpDir = context.getExternalFilesDir("tmp")
            if (tmpDir == null) {
                emitter.onError(Exception("tmp dir not exist"))
                return
            }
            val file = File(tmpDir, fileName)
            // An existing file with the same name must be deleted first. If deletion fails,
            // nothing is written.
            if (file.exists() && !file.delete()) {
                emitter.onError(FileSystemException(file))
                return
            }
            // createNewFile returns false if the name exists again between the delete and the
            // create, and that ends in an error.
            if (!file.createNewFile()) {
                emitter.onError(Exception("create $file fail"))
                return
            }
            // An IOException thrown by writeBytes is forwarded to onError by Single.create.
            file.writeBytes(source)
            emitter.onSuccess(file)
        }
    }

    /**
     * Each subscription writes the file again, on the subscriber's thread.
     */
    fun createTmpFile(fileName: String, source: ByteArray, ctx: Context): Single<File> {
        return Single.create(TmpFileWriter(ctx, fileName, source))
    }


    /**
     * Fetches a comment and, if it is a reply, emits its parent instead, with the reply as the
     * only child and parent set to 0. Example: reply 57 with parent 12 yields comment 12 with
     * children [57].
     */
    fun getCommentIncludeParent(topicId: Long, commentId: Long): Single<Comment> {
        return Single.create<Comment> { e ->
            try {
                var comment = httpApi.getComment(topicId, commentId).blockingGet()
                // Children are cleared so that only the requested reply, not its own thread, ends
                // up nested.
                comment.children = null
                if (comment.parent > 0) {
                    comment = httpApi.getComment(topicId, comment.parent).blockingGet().apply {
                        children = Lists.newArrayList(comment)
                        parent = 0
                        setFlag(2L, 2L)
                        // Inside apply, comment still refers to the reply, because the assignment
                        // happens only after apply returns. authorName here is the parent's.
                        comment.viewContent = TextSpanUtil.buildReplyPrefix(comment.content, authorName)
                    }
                }
                if (isLogin) {
                    // A vote lookup is retried up to 3 times. If it still fails, runCatching
                    // swallows the error and the comment is emitted without vote flags.
                    runCatching {
                        // The ids are ordered [top comment, first child], and the index of each
                        // result maps it back. Example: [12, 57] means result 0 goes to comment 12
                        // and result 1 goes to child 57.
                        val ids = comment.children.let {
                            if (it == null || it.isEmpty()) {
                                arrayListOf(comment.id)
                            } else {
                                arrayListOf(comment.id, it[0].id)
                            }
                        }
                        queryVoteStatus(ids).retry(3).blockingGet().forEachIndexed { index, result ->
                            when (index) {
                                0 -> {
                                    comment.run {
                                        isUpVoted = result.up
                                        isDownVoted = result.down
                                    }
                                }
                                1 -> {
                                    comment.children?.let {
                                        if (it.isNotEmpty()) it[0]?.run {
                                            isUpVoted = result.up
                                            isDownVoted = result.down
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                e.onSuccess(comment)
            } catch (err: Exception) {
                e.onError(err)
            }
        }
    }

    /**
     * The vote query here is blocking and has no retry, so its failure fails the whole Single.
     */
    override fun loadQuestions(postId: Long): Single<ArrayList<Post>> {
        return ListMetaSingle(httpApi.loadFeatureQuestions(postId))
                .map(PostsToArrayList)
                .doOnSuccess { list ->
                    queryVoteStatus(list.map { it.id }).blockingGet().forEach { result ->
                        list.firstOrNull { it.id == result.id }?.let {
                            it.isUp = result.up
                            it.isDown = result.down
                        }
                    }
                    // Answered questions first, with header items before each group
                    if (list.isNotEmpty()) {
                        // Java's list sort is stable, so the server order is kept within the
                        // answered group and within the unanswered group.
                        list.sortWith(AnswerFirstComparator)
                        // Example: [A answered, B unanswered, C answered] sorts to [A, C, B] with
                        // index 2. That gives [ANSWERED, A, C, UNANSWERED, B].
                        val index = list.indexOfFirst { it.answer == null }
                        if (index >= 0) {
                            list.add(index, Constants.UNANSWERED_HEADER)
                        }
                        // The unanswered header goes in before anything is prepended, so index is
                        // still correct. Index 0 means there are no answered posts, and -1 means
                        // there are no unanswered ones, so the matching header is skipped.
                        if (index > 0) {
                            list.add(0, Constants.ANSWERED_HEADER)
                        }
                    }
                }
    }

    /**
     * A response whose objects is null becomes an empty list.
     */
    override fun getLabAttachment(id: Long): Single<List<Post>> {
        return httpApi.getLabAttachment(id).map(ObjectsExtractor)
    }

    /**
     * Requests 20 posts per page. Only page 0 gets the cache key "lab".
     */
    fun loadLabs(page: Int): Single<PagedList<Post>> {
        val fetchRequest = Single.fromCallable { httpApi.loadFeaturePosts(page, 20).blockingGet() }
        val request = CacheableRequest.create(fetchRequest, if (page == 0) {
            "lab"
        } else {
            null
        })
        return request.typeToken(PostListType())
    }

    override fun getMuteChannels(): Single<List<String>> = coreService.getMuteChannels()

    /**
     * Normalises the feed inside the callable before caching. A null objects list becomes empty,
     * every entry gets a non-null post, column type is set to 0 and author type to 1, and each
     * "column" entry fetches its column's posts.
     */
    fun loadHomePosts(page: Int): Single<PagedList<CategoryPost>> {
        val fetchRequest = Single.fromCallable {
            httpApi.loadFeed(page).blockingGet().apply {
                if (objects == null) {
                    objects = ArrayList(1)
                }
                objects.forEach {
                    if (it.post == null) {
                        it.post = Post()
                    }
                    it.post.column?.type = 0
                    it.post.author?.type = 1
                }
                objects.asSequence().filter {
                    it.category == "column"
                }.toList().forEach {
                    // Makes one blocking request per column entry, one after another. Up to the
                    // first three posts are kept, and article is null when the response has no
                    // objects.
                    it.post.article = httpApi.loadPostsByColumn(it.id, 0).blockingGet().objects?.take(3)
                }
                objects.forEach { categoryPost ->
                    categoryPost.coverImg?.let {
                    }
                }
            }
        }
        // Only page 0 is stored, under "home_posts". Errors are logged and still reach the
        // subscriber.
        val request = CacheableRequest.create(fetchRequest)
        request.cacheKey(if (page == 0) {
            "home_posts"
        } else {
            null
        })
        request.typeToken(CategoryPostListType())
        return request.doOnError(CacheErrorLogger)
    }


    /**
     * Builds a page of posts from the search index rather than the API, and excludes four
     * categories through negated facet filters.
     */
    fun search(keyword: String?, page: Int, ctx: Context): Single<PagedList<Post>> {
        return Single.fromCallable {
            // A null keyword becomes an empty query.
            val word = (keyword ?: "").trim()
            PagedList<Post>().apply {
                meta = PagedList.Meta(25, null, 0, null, 0)
                objects = ArrayList()
                if (word.isNotEmpty()) {
                    // History is saved without waiting for it, and only for non-empty words.
                    // Failures are only logged.
                    addSearch(SearchHistory(0L, word), ctx).subscribe({ }, { Logger.error("app.core", it) })
                }

                val index = searchIndex
                val query = Query(word)
                query.setHitsPerPage(meta.limit)
                // page is divided by hits per page, so page acts as an item offset. With 25 hits
                // per page, page 50 asks for search page 2, while meta.offset keeps 50.
                query.setPage(page / query.hitsPerPage)
                query.facetFilters = JSONArray(arrayOf("category:-weizhizao",
                        "category:-video",
                        "category:-buzz",
                        "category:-digest"))
                // searchSync blocks the subscribing thread.
                val result = index.searchSync(query)
                meta.totalCount = result.optInt("nbHits")
                meta.offset = page
                val array = result.getJSONArray("hits")
                if (array != null) {
                    val temp = ArrayList<JSONObject>()
                    for (i in 0 until array.length()) {
                        temp.add(array.getJSONObject(i))
                    }
                    // The opt getters fill in defaults for missing hit fields instead of throwing.
                    objects = temp.map {
                        Post().apply {
                            id = it.optLong("ID")
                            title = it.optString("title")
                            category = it.optString("category")
                            type = "post"
                            createdAt = it.optLong("pubTimestamp")
                            coverImg = it.optString("image")
                            authorName = it.optString("author")
                            content = it.optString("content")
                        }
                    }
                }
            }
        }.doOnError(SearchErrorLogger)
    }

    // Accepts a Post or a numeric post id
    override fun sendShareEvent(obj: Any?) {
        // Only positive ids are sent. Other types and null map to null and are ignored. The
        // request runs on the io scheduler, nothing waits for it, and errors are only logged.
        val id = when (obj) {
            is Post -> obj.id
            is Long -> obj
            is Int -> obj.toLong()
            else -> null
        }
        if (id != null && id > 0) {
            httpApi.sharePost(id, Any()).subscribeOn(Schedulers.io()).subscribe({ }, { Logger.error("app.core", it) })
        }
    }

    override fun reachreputationNext(): Boolean = coreService.reachreputationNext()

    /**
     * Bridges the repository's suspend result to Rx with runBlocking, which blocks whichever
     * thread subscribes.
     */
    override fun loadPost(id: Long): Single<Post> {
        return Single.fromCallable(LoadPostCallable(id))
    }

    /**
     * The same bridge, used for the cached post lookup.
     */
    fun loadPostByWordPressId(id: Long): Single<Post?> {
        return Single.fromCallable(LoadPostByWordPressIdCallable(id))
    }

    override fun nextPage(key: String): Single<List<Post>> = coreService.nextPage(key)

    private object PostsToArrayList : Function<List<Post>, ArrayList<Post>> {
        override fun apply(t: List<Post>): ArrayList<Post> {
            return ArrayList(t)
        }
    }

    /**
     * A post with a non-null answer orders before one without. Posts in the same group, and any
     * null, compare equal.
     */
    private object AnswerFirstComparator : Comparator<Post> {

        override fun compare(o1: Post?, o2: Post?): Int {
            if (o1 == null || o2 == null) return 0
            if (o1.answer != null) {
                if (o2.answer == null) {
                    return -1
                }
                return 0
            }
            return if (o2.answer != null) {
                1
            } else 0
        }
    }

    /**
     * These keep the generic list element type available at runtime for the request's typeToken.
     */
    private class PostListType : TypeToken<List<Post>>()
    private class CategoryPostListType : TypeToken<List<CategoryPost>>()

    private class LoadPostCallable internal constructor(private val id: Long) : Callable<Post> {

        override fun call(): Post = runBlocking {
            AppComponent.get().provideRepositoryComponent().getPost(id).await()
        }
    }

    private class LoadPostByWordPressIdCallable internal constructor(private val id: Long) : Callable<Post?> {
        override fun call(): Post? = runBlocking {
            AppComponent.get().provideRepositoryComponent().getCachedPost(id).await()
        }
    }


    private object ObjectsExtractor : Function<PagedList<Post>, List<Post>> {
        override fun apply(t: PagedList<Post>): List<Post> {
            return t.objects ?: ArrayList()
        }
    }

    /**
     * Only logs. The error still propagates downstream.
     */
    private object SearchErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.error("app.core", e)
        }
    }

    /**
     * Only logs. doOnError does not swallow the error.
     */
    private object CacheErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.error("app.core", e)
        }
    }


}
