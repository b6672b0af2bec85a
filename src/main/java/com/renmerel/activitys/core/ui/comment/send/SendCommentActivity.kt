/*
 * Shows a comment composer over a dimmed backdrop, with text and up to nine images that each start
 * uploading as soon as they are picked. The uploadJobs list is the shared state: it holds one
 * LinkInfo per image, whose count field tracks upload status, plus a shared placeholder item kept
 * last while there is room, and the grid adapter renders that same list. Upload results come back
 * as UploadImageEvents on EventBus, which refresh the matching row. Leaving always goes through
 * close(), which acts only after the entry animation reaches STATUS_RUNNING and asks for
 * confirmation when a draft exists. send() checks the text and that every image finished
 * uploading, posts the comment, then broadcasts a CommentEvent and returns it as the activity
 * result.
 */
package com.renmerel.activitys.core.ui.comment.send

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.DrawableIds
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.comment.event.UploadImageEvent
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.CommentEvent
import com.renmerel.activitys.core.ext.setStatusBarStyle
import com.renmerel.activitys.core.exceptions.UnknownException
import com.renmerel.activitys.core.link.LinkInfo
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.SendCommentReq
import com.renmerel.activitys.core.model.UploadImageResponse
import com.renmerel.activitys.core.picker.PickerLauncher
import com.renmerel.activitys.core.repository.service.ICoreService
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.dialog.LoadingDialog
import com.renmerel.activitys.core.util.StringHelper
import com.renmerel.activitys.core.util.TextSpanUtil
import com.renmerel.android.common.widget.EmptyTextWatcher
import com.renmerel.android.common.widget.rv.BaseListAdapter
import com.renmerel.android.common.widget.rv.BaseViewHolder
import com.zhihu.matisse.Matisse

import app.util.DisplayUtil
import app.util.ObjectUtils
import app.util.ToastUtils
import app.util.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_send_comment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Callers must supply post_id; reply_id and reply_name are optional and turn the comment into a
 * reply.
 */
@Route(path = "/app/send_comment", extras = 10)
class SendCommentActivity : BaseActivity() {

  companion object {

    /**
     * Result-intent key for the CommentEvent; callers read it back through getCommentEvent.
     */
    private const val RESULT_KEY = "RESULT_KEY"
    /**
     * mStatus moves from ANIMATION_IN to RUNNING to ANIMATION_OUT, and only RUNNING lets close()
     * act.
     */
    internal const val STATUS_ANIMATION_IN = 100
    internal const val STATUS_RUNNING = 101
    internal const val STATUS_ANIMATION_OUT = 102
    private const val VIEW_TYPE_ADD = 1
    private const val VIEW_TYPE_IMG = 2
    /**
     * One shared instance is the add-image item, found everywhere by equality through contains,
     * indexOf and equalsNullSafe.
     */
    @JvmField
    internal val PLACE_HOLDER_ADD = LinkInfo()

    const val IMAGE_MAX_SELECT = 9
    const val PERMISSION_CODE_OPEN_IMAGE_SELECTOR = 1
    const val RESULT_IMAGE_SELECTOR = 2

    /**
     * Returns null when the result intent holds no event.
     */
    fun getCommentEvent(intent: Intent): CommentEvent? {
      return intent.getParcelableExtra<CommentEvent>(RESULT_KEY)
    }
  }

  @JvmField
  @Autowired(name = "post_id")
  var postId: Long = 0L

  /**
   * Only a positive value makes the request a reply; see parentId in send().
   */
  @JvmField
  @Autowired(name = "reply_id", required = false)
  var replyId: Long = 0L

  @JvmField
  @Autowired(name = "reply_name", required = false)
  var replyName: String? = null

  /**
   * Used for login checks, image uploads and the reputation dialog.
   */
  private val service = ARouter.getInstance().navigation(ICoreService::class.java)
  private val httpRepository = AppComponent.getInstance().provideRepositoryComponent()

  // The placeholder item opens the image selector; it is kept last while fewer than IMAGE_MAX_SELECT images are chosen.
  internal val uploadJobs = ArrayList<LinkInfo>(IMAGE_MAX_SELECT).apply { add(PLACE_HOLDER_ADD) }
  /**
   * Assigned in initImageUpload during onCreate; onEvent, onActivityResult and retryUploadImage
   * rely on it being set.
   */
  private lateinit var adapter: RecyclerView.Adapter<*>
  private var mStatus = STATUS_ANIMATION_IN

  /**
   * Fades the black backdrop from alpha 0 to 102 of 255, about 40%, over 250 ms, and fades the
   * panel in over 100 ms after a 200 ms delay, so back presses are ignored for roughly the first
   * 300 ms.
   */
  private fun animationIn() {

    val drawable = ColorDrawable(Color.BLACK).apply { alpha = 0 }
    root.background = drawable

    ObjectAnimator.ofInt(drawable, "alpha", drawable.alpha, 102)
        .setDuration(250)
        .start()

    panel.apply {
      alpha = 0f
      animate()
          .alpha(1f)
          .setDuration(100L)
          .setStartDelay(200)
          .withEndAction {
            mStatus = STATUS_RUNNING
          }
          .start()
    }
  }

  private fun animationOut() {

    // Set first so a second close() during the exit animation returns early.
    mStatus = STATUS_ANIMATION_OUT

    val animators = mutableListOf<Animator>()

    val drawable = root?.background
    // The backdrop fades out only if it is still the ColorDrawable set by animationIn.
    if (root != null && drawable is ColorDrawable) {
      animators.add(ObjectAnimator.ofInt(
          drawable,
          "alpha",
          drawable.alpha,
          0)
      )
    }

    val view = panel
    if (view != null) {
      // Slides the panel down by its own measured height while the backdrop fades, both over 150
      // ms.
      animators.add(ObjectAnimator.ofFloat(
          view,
          "translationY",
          0f,
          view.measuredHeight.toFloat()
      ))
    }

    AnimatorSet().apply {
      duration = 150L
      playTogether(animators)
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          content_et?.let {
            // The keyboard is hidden only while the field is still attached to a window, then the
            // activity finishes.
            if (it.windowToken != null) {
              (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                  .hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
          }

          finish()
        }
      })
      interpolator = AccelerateDecelerateInterpolator()
      start()
    }
  }

  private fun close() {

    // Ignores requests while animating or after destruction.
    if (isDestroyed || mStatus != STATUS_RUNNING) {
      return
    }

    val hasText = content_et.text.toString().isNotBlank()
    // The placeholder is not an image: [A, placeholder] gives size 2 > 1, so true, and nine images
    // with no placeholder give 9 > 0, so true.
    val hasImages = if (uploadJobs.contains(PLACE_HOLDER_ADD))
      uploadJobs.size > 1
    else
      uploadJobs.size > 0

    // Any draft text or image asks for confirmation before the exit animation runs.
    if (hasText || hasImages) {
      AlertDialog.Builder(this)
          .setTitle(StringRes.exit_confirm)
          .setPositiveButton(StringRes.dialog_ok) { _, _ ->
            animationOut()
          }
          .setNegativeButton(StringRes.dialog_cancel, NoOpDialogListener)
          .show()
    } else {
      animationOut()
    }
  }

  private fun initButtons() {

    content_et.addTextChangedListener(object : EmptyTextWatcher() {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Uses the same StringHelper.process check as send(), so the button is enabled exactly
        // when send() would accept the text.
        send_tv.isEnabled = StringHelper.process(s.toString()) != null
      }
    })

    if (replyName != null) {
      content_et.hint = getString(StringRes.comment_reply, replyName!!)
    }

    (listOf(back_fl, root) as List<View>).forEach {
      it.setOnClickListener { onBackPressed() }
    }

    send_fl.setOnClickListener { send() }
  }

  private fun initImageUpload() {

    // Four images per row, spaced by ItemSpacingDecoration plus 8 dp side padding.
    rv.layoutManager = GridLayoutManager(this, 4)
    rv.addItemDecoration(ItemSpacingDecoration())
    ViewUtils.setPaddingLeftAndRight(
        DisplayUtil.dipToPx(8f, this),
        rv
    )

    adapter = UploadImageAdapter(uploadJobs)
    rv.adapter = adapter
  }

  override fun onBackPressed() {
    // Replaces the default finish so that every exit plays the animation and can ask for
    // confirmation.
    close()
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    // The selector opens only if the storage permission request from the add item was granted.
    if (requestCode == PERMISSION_CODE_OPEN_IMAGE_SELECTOR
        && grantResults.isNotEmpty()
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      openImageSelector()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_send_comment)
    setStatusBarStyle()

    // Shows the keyboard on entry and resizes the window so the panel stays above it.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    enableSwipeBack(false)

    AnalyticsHelper.logScreen(this, "SubmitCommentPage")

    // Needed for onEvent to receive upload results; onDestroy unregisters.
    EventBus.getDefault().register(this)

    animationIn()

    initImageUpload()
    initButtons()
  }

  override fun onDestroy() {
    super.onDestroy()
    // onEvent returns early once the activity is destroyed, so uploads that finish later do not
    // touch the adapter.
    uploadJobs.clear()
    EventBus.getDefault().unregister(this)
  }

  private fun send() {
    // Stops here when loginIfNeed returns false.
    if (!service.loginIfNeed(this)) {
      return
    }

    // Text that process() rejects sends nothing.
    val message = StringHelper.process(content_et.text.toString()) ?: return

    val images = ArrayList<String?>(IMAGE_MAX_SELECT)
    // Collects uploaded links in list order and stops with a toast if any image is still uploading
    // (0) or failed (2); other count values are skipped without stopping.
    for (job in uploadJobs) {
      if (!ObjectUtils.equalsNullSafe(job, PLACE_HOLDER_ADD)) {
        when (job.count) {
          0 -> {
            ToastUtils.showLoadFailToast(StringRes.comment_uploading_image, this)
            return
          }
          1 -> images.add(job.text)
          2 -> {
            ToastUtils.showLoadFailToast(StringRes.comment_upload_image_fail, this)
            return
          }
        }
      }
    }

    val req = SendCommentReq()
    req.content = message
    // Null for top-level comments, the reply id otherwise.
    req.parentId = replyId.takeIf { it > 0 }
    req.images = images

    val dialog = LoadingDialog.showMessage(
        StringRes.sending_comment,
        this
    )
    submit(httpRepository.postComment(req, postId)

        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

        .doFinally {
          // Runs after success or error, so the loading dialog never stays open.
          dialog.dismiss()
        }

        .subscribe(Consumer<Comment> { comment ->

          ToastUtils.showFormattedToast(StringRes.comment_success, this)

          // The returned comment is given the links that were sent and its display text, prefixed
          // with the reply name when replying.
          comment.image = images

          if (replyName == null) {
            comment.viewContent = comment.content
          } else {
            comment.viewContent = TextSpanUtil.buildReplyPrefix(comment.content, replyName!!)
          }

          // The same event goes to EventBus listeners and into the result intent for the caller.
          val event = CommentEvent(postId, comment, 0)
          EventBus.getDefault().post(event)

          val data = Intent()
          data.putExtra(RESULT_KEY, event)

          setResult(Activity.RESULT_OK, data)

          finish()

          service.shouldShowReputationDialog(3, postId, null)

        }, Consumer<Throwable?> { throwable ->

          if (throwable is retrofit2.HttpException) {
            // HTTP 400 shows the duplicate-content message and other HTTP codes show the code and
            // message, an UnknownException shows nothing, and any other error shows a generic
            // failure.
            if (throwable.code() == 400) {
              ToastUtils.showFormattedToast(StringRes.duplicate_content, this)
            } else {
              ToastUtils.showToast(throwable.code().toString() + ", " + throwable.message(), this)
            }
          } else if (throwable !is UnknownException) {
            ToastUtils.showFormattedToast(StringRes.send_comment_fail, this)
          }
        }))
  }

  /**
   * Runs on the main thread after each upload finishes, refreshing that job's row if it is still
   * in the list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: UploadImageEvent) {
    if (isDestroyed) {
      return
    }

    event.image?.let {
      val position = uploadJobs.indexOf(it)
      if (position >= 0) {
        adapter.notifyItemChanged(position)
      }
    }
  }

  /**
   * Example: with [A, placeholder], newStart is 1, removing the placeholder leaves [A], and
   * picking two images gives [A, B, C] then [A, B, C, placeholder]; row 1 changes to B, and rows 2
   * to 3 (4 - 1 - 1 = 2 rows) are inserted.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == RESULT_IMAGE_SELECTOR && !isDestroyed && data != null) {

      val uris = Matisse.obtainResult(data)

      if (uris != null && uris.size > 0) {

        val newStart = uploadJobs.size - 1

        uploadJobs.remove(PLACE_HOLDER_ADD)
        for (uri in uris) {
          // Null URIs are skipped; every kept URI becomes a job whose upload starts at once.
          if (uri != null && uploadJobs.size <= IMAGE_MAX_SELECT) {
            val job = LinkInfo(uri)
            uploadJobs.add(job)

            uploadImage(job)
          }
        }

        // The placeholder comes back only while there is room for more images.
        if (uploadJobs.size < IMAGE_MAX_SELECT) {
          uploadJobs.add(PLACE_HOLDER_ADD)
        }

        // The old placeholder row now holds the first new image (changed); the rows after it,
        // a re-added placeholder included, are new.
        adapter.notifyItemChanged(newStart)
        adapter.notifyItemRangeInserted(newStart + 1, uploadJobs.size - newStart - 1)
      }
    }
  }

  // Job status: 0 uploading, 1 uploaded, 2 failed.
  @SuppressLint("CheckResult")
  private fun uploadImage(job: LinkInfo) {

    if (isDestroyed) {
      return
    }

    // Clearing the old link lets a retry show the loading state and keeps send() from using a
    // stale link.
    job.count = 0
    job.text = null

    service.uploadMediaStoreImage(job.uri, this)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
          // Posted after either outcome, so the row always leaves the loading state.
          EventBus.getDefault().post(UploadImageEvent(job))
        }
        .subscribe(Consumer<UploadImageResponse> { response ->
          job.text = response.imageLink
          job.count = if (TextUtils.isEmpty(job.text)) 2 else 1
        }, Consumer<Throwable> {
          job.text = null
          job.count = 2
        })
  }

  /**
   * Shows uploadJobs itself, so every change to that list must be followed by a matching notify
   * call.
   */
  inner class UploadImageAdapter(list: List<LinkInfo>) :
      BaseListAdapter<LinkInfo>(list) {

    override fun getItemType(position: Int, obj: LinkInfo): Int {
      return if (ObjectUtils.equalsNullSafe(obj, PLACE_HOLDER_ADD)) VIEW_TYPE_ADD else VIEW_TYPE_IMG
    }

    override fun getLayoutRes(viewType: Int) = when (viewType) {
      VIEW_TYPE_ADD -> R.layout.adapter_upload_image
      VIEW_TYPE_IMG -> R.layout.adapter_uploaded_image
      else -> -1
    }

    override fun bindItem(
        vh: BaseViewHolder,
        job: LinkInfo,
        position: Int,
        viewType: Int
    ) {

      if (viewType == VIEW_TYPE_ADD) {

        vh.itemView.setOnClickListener {

          // On Android M and later, a denied storage permission is requested first, and
          // onRequestPermissionsResult then opens the selector.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              && ContextCompat.checkSelfPermission(
                  this@SendCommentActivity,
                  Manifest.permission.READ_EXTERNAL_STORAGE
              ) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                this@SendCommentActivity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_CODE_OPEN_IMAGE_SELECTOR
            )
            return@setOnClickListener
          }

          openImageSelector()
        }

      } else if (viewType == VIEW_TYPE_IMG) {

        // Shows the local picked image, falling back to a placeholder drawable when the uri is
        // null.
        val request = GlideApp.with(this@SendCommentActivity)
            .load(job.uri)
        request.fallback(DrawableIds.place_holder_image)
        request.into(vh.findView(ViewIds.content_iv) as ImageView)

        vh.itemView.findViewById<View>(ViewIds.remove_fl)!!.setOnClickListener {

          // The position is looked up on click because earlier removals shift rows.
          val index = uploadJobs.indexOf(job)
          if (index >= 0) {
            uploadJobs.removeAt(index)
            notifyItemRemoved(index)

            // Example: removing one of nine images leaves eight, so the placeholder comes back at
            // position 8.
            if (uploadJobs.size < IMAGE_MAX_SELECT
                && !uploadJobs.contains(PLACE_HOLDER_ADD)) {

              uploadJobs.add(PLACE_HOLDER_ADD)
              notifyItemInserted(uploadJobs.size - 1)
            }
          }
        }

        vh.itemView.findViewById<View>(ViewIds.retry_fl)!!.setOnClickListener {
          retryUploadImage(job)
        }

        // Uploading shows only the spinner, uploaded shows remove, and failed shows both retry and
        // remove.
        when (job.count) {
          0 -> {
            vh.hide(ViewIds.remove_fl, ViewIds.retry_fl)
            vh.showAll(ViewIds.loading_fl)
          }
          1 -> {
            vh.hide(ViewIds.loading_fl, ViewIds.retry_fl)
            vh.showAll(ViewIds.remove_fl)
          }
          2 -> {
            vh.hide(ViewIds.loading_fl)
            vh.showAll(ViewIds.retry_fl, ViewIds.remove_fl)
          }
        }
      }
    }
  }

  /**
   * Free slots are nine minus the real images: [A, B, placeholder] gives 9 - (3 - 1) = 7, and a
   * full list of nine gives 0, so no picker opens.
   */
  internal fun openImageSelector() {
    val count = IMAGE_MAX_SELECT
        .minus(
            uploadJobs.size
                .minus(
                    if (uploadJobs.contains(PLACE_HOLDER_ADD)) 1 else 0
                )
        )

    if (count > 0) {
      PickerLauncher.INSTANCE.openPicker(count, RESULT_IMAGE_SELECTOR, this)
    }
  }

  /**
   * Retries only jobs still in the list, and refreshes the row so it shows the loading state.
   */
  internal fun retryUploadImage(job: LinkInfo) {
    if (isDestroyed) {
      return
    }

    val index = uploadJobs.indexOf(job)
    if (index >= 0) {
      uploadImage(job)
      adapter.notifyItemChanged(index)
    }
  }

  class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
      val vertical = DisplayUtil.dipToPx(8f, parent.context)
      val horizontal = DisplayUtil.dipToPx(7f, parent.context)
      // Each cell gets 7 dp on both sides and 8 dp above, with nothing below.
      outRect.set(horizontal, vertical, horizontal, 0)
    }
  }

  /**
   * The cancel button leaves the composer open, since the dialog dismisses itself.
   */
  private object NoOpDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) { /* No-Op */
    }
  }
}
