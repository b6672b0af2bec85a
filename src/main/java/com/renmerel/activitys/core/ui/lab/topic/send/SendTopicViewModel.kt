/*
 * Backs a screen that posts a comment on the post given by postId, either top-level or as a reply,
 * with at most one uploaded image. uploadImage sends a multipart file and stores the response in
 * uploadedImage. sendTopic reads content, that image and replyId, calls createTopicPost, fills the
 * author fields from the signed-in profile and publishes the comment through topicSended. Network
 * work runs on ioScope with blocking calls, so results come back via postValue, and loading is
 * reset in each finally block.
 */
package com.renmerel.activitys.core.ui.lab.topic.send

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.exceptions.UnknownException
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.ContentRequest
import com.renmerel.activitys.core.model.UploadImageResponse
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.cache2.Cache
import com.renmerel.activitys.core.reputation.OptionRecord
import com.renmerel.activitys.core.reputation.ReputationGate
import com.renmerel.activitys.core.ui.share.card.ShareCardRenderer
import app.util.ColorUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException
import java.io.File

class SendTopicViewModel(
        private val postId: Long,
        private val profileRepository: UserRepository,
        private val httpRepository: ApiRepository,
        private val userBehaviorRepository: ReputationGate,
        private val memCacheRepository: Cache,
        private val shareCardRepository: ShareCardRenderer
) : BaseViewModel() {

    companion object {

        fun newFactory(postId: Long): ViewModelProvider.Factory = PostIdFactory(postId)

        /**
         * Ignores modelClass: it builds the view model through AppComponent's sendTopicBuilder
         * with the postId and casts the result to T unchecked.
         */
        private class PostIdFactory(private val postId: Long) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val builder = AppComponent.get().sendTopicBuilder()
                builder.setPostId(postId)
                return builder.build()
                        .viewModel as T
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val content = MutableLiveData<String>()

    private val uploadedImage: MutableLiveData<UploadImageResponse> = MutableLiveData()
    val pickImage = MutableLiveData<Boolean>()
    val topicSended = MutableLiveData<Comment>()

    /**
     * Zero means a top-level comment. Only values above zero become parentId on the request, but
     * the value is copied into the returned comment's parent either way.
     */
    var replyId: Long = 0

    /**
     * With an image already uploaded, the button opens the gallery route showing just that link;
     * otherwise it tells the view to start picking one.
     */
    fun onUploadImageClick() {

        val response = uploadedImage.value
        if (response != null) {
            ARouter.getInstance().build("/app/gallery")
                    .withStringArrayList("GALLERY_IMAGES", arrayListOf(response.imageLink))
                    .navigation()
        } else {
            pickImage.value = true
        }
    }

    fun getUploadedImage(): MutableLiveData<UploadImageResponse> {
        return uploadedImage
    }

    /**
     * After clearing, the next upload click picks again and sendTopic sends no images.
     */
    fun removeUploadedImage() {
        uploadedImage.value = null
    }

    fun sendTopic(color: Int) {

        val content = content.value
        // Null or empty content stops here with a toast, before the sign-in check, so loading
        // never turns on.
        if (content.isNullOrEmpty()) {
            toast.value = StringRes.topic_content_cannot_be_empty
            return
        }

        // A signed-out user gets no feedback, and loading is left unchanged.
        if (!profileRepository.isSignedIn()) return

        loading.value = true

        ioScope.launch {
            try {
                val creationBody = ContentRequest(content, ColorUtils.toHexString(color))
                uploadedImage.value?.let {
                    creationBody.images = arrayListOf(it.imageLink)
                }

                if (replyId > 0) {
                    creationBody.parentId = replyId
                }

                // Blocks the IO coroutine. The returned comment is then patched with local author,
                // post, parent and colour values before it is published.
                val data = httpRepository.createTopicPost(postId, creationBody).blockingGet()

                val user = profileRepository.profile
                if (user != null) {
                    val userExt = Comment.User()
                    userExt.id = user.userId
                    userExt.avatar = user.avatarLink
                    userExt.name = user.nickname
                    data.createdBy = userExt
                    data.authorId = user.userId
                    data.authorName = user.nickname
                }
                data.postId = postId
                data.parent = replyId
                data.color = creationBody.color
                topicSended.postValue(data)
                toast.postValue(StringRes.send_topic_success)

                // 记录用户行为
                val optionRecord = OptionRecord()
                // Recorded only after the post succeeded. An exception from recordOption reaches
                // the outer catch after the success toast has already been posted.
                optionRecord.opType = 3
                optionRecord.objType = 1
                optionRecord.objId = postId

                userBehaviorRepository.recordOption(optionRecord)

                // Only top-level comments get a share card. For example, replyId 0 gives parent 0
                // and opens the card, while replyId 42 skips it.
                if (data.parent <= 0) {
                    // Runs outside ioScope, so the card can still open after this view model is
                    // gone. Failures of the cached or remote post load, or of card rendering, are
                    // dropped.
                    GlobalScope.launch {
                        try {
                            val post = memCacheRepository.getPost(postId)
                                    ?: httpRepository.loadPost(postId).blockingGet()
                            val shareCardUri = shareCardRepository.createCommentCardUri(post, data).blockingGet()
                            ARouter.getInstance().build("/app/floatingcard")
                                    .withParcelable("floatingcard_image", shareCardUri)
                                    .navigation()
                        } catch (ignored: Exception) {
                            // 加载文章或生成分享卡片失败时忽略
                        }
                    }
                }

            } catch (ignored: UnknownException) {
            } catch (e: Exception) {
                // UnknownException is swallowed above without any toast. HTTP 400 shows the
                // duplicate-content message, and any other error sets toastLoli instead.
                if (e is HttpException && e.code() == 400) {
                    toast.postValue(StringRes.duplicate_content)
                } else {
                    toastLoli.postValue(true)
                }
            } finally {
                loading.postValue(false)
            }
        }
    }

    fun uploadImage(file: File) {

        ioScope.launch {
            try {
                loading.postValue(true)
                // The whole file is read into memory and sent as an octet-stream part named
                // "image".
                val requestFile: RequestBody = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file.readBytes())

                val body = MultipartBody.Part.createFormData("image", file.name, requestFile)

                val response = httpRepository.uploadImage(body).blockingGet()

                // An empty or null link counts as failure, so any previous uploadedImage stays in
                // place.
                if (response.imageLink.isNullOrEmpty()) {
                    stringToast.postValue("upload $file fail, image link is empty")
                } else {

                    uploadedImage.postValue(response)
                }
            } catch (e: Exception) {
                // The exception message may be null, and it is posted as is.
                stringToast.postValue(e.message)
            } finally {
                loading.postValue(false)
            }
        }
    }
}
