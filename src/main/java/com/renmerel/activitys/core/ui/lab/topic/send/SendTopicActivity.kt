/*
 * A full-screen editor for composing a topic or reply and sending it through SendTopicViewModel.
 * On open, a black backdrop fades in and the panel is revealed, and close requests are only
 * accepted after that entry animation ends. LiveData observers keep the views in sync with the
 * view model: the send button, the uploaded-image preview and the image picker all follow its
 * state. Click and text listeners push user input back into the view model. A sent topic is
 * returned to the caller as a Comment in the result intent, which getResultTopic unpacks, and the
 * screen then animates out and finishes.
 */
package com.renmerel.activitys.core.ui.lab.topic.send

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmerel.activitys.core.ColorRes
import com.renmerel.activitys.core.DrawableIds
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.ext.setBackgroundColorRes
import com.renmerel.activitys.core.ext.setCursorColorRes
import com.renmerel.activitys.core.ext.setTextColorRes
import com.renmerel.activitys.core.ext.setupStatusBar
import com.renmerel.activitys.core.di.component
import com.renmerel.activitys.core.picker.PickerLauncher
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.mvvm.ViewModelBinder
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import kotlinx.android.synthetic.main.fragment_send_topic.*
import java.io.File

@Route(
    path = "/app/send_topic",
    extras = 10)
class SendTopicActivity : BaseActivity() {

    /**
     * Assigned in initViewModel; any access before that throws, so initViewModel must run before
     * any listener can fire.
     */
    private lateinit var viewModel: SendTopicViewModel
    /**
     * Passed to the view model factory; stays 0 when the launching intent has no "id" extra.
     */
    @Autowired(name = "id") @JvmField
    var mPostId: Long = 0L
    @Autowired(name = "disable_upload_image", required = false) @JvmField
    var disableUploadImage: Boolean = false
    @Autowired(name = "disable_colorful_bg", required = false) @JvmField
    var disableColorfulBg: Boolean = false
    @Autowired(name = "reply_id", required = false) @JvmField
    var replyId: Long = 0
    /**
     * When non-null, the input hint changes to the reply hint that includes this name.
     */
    @Autowired(name = "reply_name", required = false) @JvmField
    var replyName: String? = null
    /**
     * Lifecycle gate: it is ANIMATION_IN until the panel fade-in ends, then RUNNING, then
     * ANIMATION_OUT once exit starts. close() only acts in RUNNING, so back presses during entry
     * or exit are ignored.
     */
    internal var mStatus = STATUS_ANIMATION_IN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_send_topic)
        AnalyticsHelper.logScreen(this, "SubmitDiscussPage")
        setupStatusBar(this)
        enableSwipeBack(false)
        // Starts before the view model is bound, so the entry animation runs while observers and
        // listeners are being set up.
        animationIn()
        initViewModel()
        initViews()
        // Runs after initViews and reads disableColorfulBg, which is already populated from the
        // intent extras.
        applyTextColor()
    }

    private fun animationIn() {
        // The backdrop starts fully transparent and its alpha is animated over 250 ms. The panel
        // fades in over 100 ms after a 200 ms delay, so closing becomes possible about 300 ms
        // after creation.
        val drawable = ColorDrawable(Color.BLACK)
        drawable.alpha = 0
        root.background = drawable
        ObjectAnimator.ofInt(drawable, "alpha", drawable.alpha, STATUS_ANIMATION_OUT)
            .setDuration(250)
            .start()
        panel.alpha = 0f
        panel.animate()
            .alpha(1f)
            .setDuration(100)
            .setStartDelay(200)
            .withEndAction {
                mStatus = STATUS_RUNNING
            }.start()
    }

    private fun animationOut() {
        // Set first so further close() calls are ignored while the exit runs.
        mStatus = STATUS_ANIMATION_OUT
        val animators = ArrayList<Animator>()
        // The synthetic view lookups may return null here, so animators are added only for views
        // that still exist.
        root?.let {
            // The backdrop fades only if the background is still the ColorDrawable installed by
            // animationIn.
            if (it.background is ColorDrawable) {
                val d = it.background as ColorDrawable
                animators.add(ObjectAnimator.ofInt(d, "alpha", d.alpha, 0))
            }
        }

        panel?.let {
            // Slides the panel down by its own measured height, playing together with the backdrop
            // fade over 150 ms.
            animators.add(ObjectAnimator.ofFloat(it, "translationY", 0f, it.measuredHeight.toFloat()))
        }

        val set = AnimatorSet()
        set.duration = 150
        set.playTogether(animators)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The window token is null once the field is detached; in that case keyboard
                // hiding is skipped, and the activity still finishes.
                if (content_et?.windowToken != null) {
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(content_et.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
                }
                finish()
            }
        })
        set.interpolator = AccelerateDecelerateInterpolator()
        set.start()
    }

    private fun applyTextColor() {
        // LIGHT ignores disableColorfulBg. DARK uses the colorless variant only when that flag is
        // set; otherwise it uses white text. Any other style keeps the layout's own colors.
        when (component().themeManager().style) {
            ThemeStyle.LIGHT -> {
                cancelTv.setTextColorRes(ColorRes.blackA8)
                send_tv.setBackgroundColorRes(ColorRes.send_topic)
                content_et.setTextColorRes(ColorRes.black12)
                content_et.setCursorColorRes(ColorRes.blackA8)
            }

            ThemeStyle.DARK -> {
                if (disableColorfulBg) {
                    cancelTv.setTextColorRes(ColorRes.theme_dark_63)
                    send_tv.setBackgroundColorRes(ColorRes.send_topic_colorless)
                    content_et.setTextColorRes(ColorRes.white)
                    content_et.setCursorColorRes(ColorRes.theme_dark_63)
                } else {
                    cancelTv.setTextColorRes(ColorRes.white)
                    send_tv.setTextColorRes(ColorRes.white)
                    content_et.setTextColorRes(ColorRes.white)
                    content_et.setCursorColorRes(ColorRes.white)
                }
            }

            else -> {
            }
        }

    }

    override fun onBackPressed() {
        // Routes system back through the exit animation instead of finishing immediately.
        close()
    }

    private fun close() {
        // Skips closing once the activity is destroyed or while an entry or exit animation is
        // running.
        if (!isDestroyed && mStatus == STATUS_RUNNING) {
            animationOut()
        }
    }

    private fun initViewModel() {
        // The factory receives mPostId, so the id extra must already be injected when onCreate
        // reaches this line.
        viewModel = ViewModelProviders.of(this, SendTopicViewModel.newFactory(mPostId))
                .get(SendTopicViewModel::class.java)

        ViewModelBinder.bind(viewModel, this)

        // A non-null topic sets RESULT_OK with the Comment under EXTRA_TOPIC. It then calls
        // animationOut directly, bypassing the mStatus check in close().
        viewModel.topicSended.observe(this, Observer { discuss ->
            if (discuss != null) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EXTRA_TOPIC, discuss)
                })
                animationOut()
            }
        })

        viewModel.content.observe(this, Observer {
            // Null, empty or whitespace-only content disables sending.
            send_tv.isEnabled = !it.isNullOrBlank()
        })

        viewModel.getUploadedImage().observe(this, Observer {
            // A null image hides the remove button and shows the placeholder drawable; otherwise
            // its imageLink is loaded into the preview.
            removeImage.visibility = if (it == null) View.GONE else View.VISIBLE

            GlideApp.with(this)
                    .asDrawable()
                    .load(it?.imageLink ?: DrawableIds.comment_add_60x60)
                    .into(uploadImageIv)
        })

        viewModel.pickImage.observe(this, Observer {
            // Opens the picker for a single image; the chosen file comes back through
            // onActivityResult.
            if (it == true) {
                PickerLauncher.INSTANCE.openPicker(1, OPEN_IMAGE_PICKER, this)
            }
        })

        viewModel.replyId = replyId
    }

    private fun initViews() {
        // Passed to the panel before any color change can be requested.
        panel.disableColorfulBg = disableColorfulBg

        // Tapping the backdrop or the back button behaves exactly like a back press.
        arrayOf(back_fl, root).forEach { v1 ->
            v1.setOnClickListener { v -> onBackPressed() }
        }

        change_color_iv.setOnClickListener {
            panel.updateBgColor()
        }

        send_fl.setOnClickListener {
            // Sends using the background color currently selected on the panel.
            viewModel.sendTopic(panel.bgColor)
        }

        content_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each edit pushes the full text into viewModel.content, which drives whether
                // sending is enabled.
                viewModel.content.setValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        content_et.hint = if (replyName != null) {
            getString(StringRes.reply_topic_hint, replyName)
        } else {
            getString(StringRes.topic_hint)
        }

        removeImage.setOnClickListener {
            AlertDialog.Builder(this).apply {
                setMessage(StringRes.remove_topic_image_confirm)
                setNegativeButton(StringRes.dialog_cancel, DismissListener)
                // Only the positive button removes the image; the negative button just dismisses
                // through DismissListener.
                setPositiveButton(StringRes.dialog_ok) { dialog, _ ->
                    viewModel.removeUploadedImage()
                    dialog.dismiss()
                }
                show()
            }
        }

        uploadImageIv.setOnClickListener {
            // If read permission is already granted, the pick starts at once. Otherwise a
            // permission request is made, and onRequestPermissionsResult resumes the pick.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                viewModel.onUploadImageClick()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PICK_IMAGE)
            }
        }

        arrayOf(uploadImageIv, removeImage).forEach {
            // INVISIBLE rather than GONE, so the hidden controls keep their space in the layout.
            it.visibility = if (disableUploadImage) View.INVISIBLE else View.VISIBLE
        }

        change_color_iv.visibility = if (disableColorfulBg) View.INVISIBLE else View.VISIBLE

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PICK_IMAGE -> {
                // An empty result array, as with an interrupted request, is treated as a denial
                // and nothing happens.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    viewModel.onUploadImageClick()
                }
            }

            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            OPEN_IMAGE_PICKER -> {
                // Only the first returned path is uploaded; a cancel or an empty list does
                // nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val list = com.zhihu.matisse.Matisse.obtainPathResult(data)
                    val path = list.firstOrNull()
                    if (path != null) {
                        viewModel.uploadImage(File(path))
                    }
                }

            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {
        private const val TAG = "SendTopicActivity"
        private const val EXTRA_TOPIC = "EXTRA_TOPIC"
        private const val STATUS_ANIMATION_IN = 100
        private const val STATUS_RUNNING = 101
        private const val STATUS_ANIMATION_OUT = 102

        /**
         * These two codes share a value but do not collide: one goes through the permission
         * callback and the other through the activity-result callback.
         */
        private const val PICK_IMAGE = 88
        private const val OPEN_IMAGE_PICKER = 88

        /** Returns the sent topic carried by a successful result intent, or null. */
        fun getResultTopic(resultCode: Int, resultIntent: Intent?): Comment? {
            // Any code other than RESULT_OK, or a null intent, yields null.
            return if (resultCode == Activity.RESULT_OK && resultIntent != null) {
                resultIntent.getParcelableExtra<Comment>(EXTRA_TOPIC)
            } else null
        }
    }

}
