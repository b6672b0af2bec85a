/*
 * A debug screen whose buttons trigger app features by hand: AR deep links, simulated push
 * broadcasts, showing and copying the local bearer, and opening the buzz, home, post web,
 * lifecycle, browser and H5 screens. onActivityCreated wires every listener once the fragment's
 * view exists, because each lookup goes through view!!. The chosen push type is stored in the
 * spinner's tag, which the send button reads back. Both push paths fill a LeanCloudPayload, wrap
 * it in PushMessage, serialize it to JSON and broadcast it with the same action and extra key, so
 * any receiver registered for that action gets them.
 */
package com.renmerel.activitys.core.debug.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.base.BaseFragment
import com.renmerel.activitys.core.model.LeanCloudPayload
import com.renmerel.activitys.core.ui.index.buzz.BuzzFragment
import com.renmerel.activitys.core.ui.index.c.HomeFragment

import app.log.Logger
import app.util.DisplayUtil
import app.util.JsonUtil
import app.util.ToastUtils

class DebugFragment : BaseFragment() {
    /**
     * Inflates without a parent, so the root element's layout params are not resolved against the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_debug, null)
    }

    /**
     * Both buttons open the same AR deep link, and only the winner=true query parameter tells them
     * apart.
     */
    private fun bindArButtons() {
        view!!.findViewById<Button>(ViewIds.dyson_winner_btn)!!.setOnClickListener {
            val uri = Uri.parse("renmerel://ar/1276?winner=true")
            DisplayUtil.openUri(uri, activity)
        }

        view!!.findViewById<Button>(ViewIds.dyson_loser_btn)!!.setOnClickListener {
            val uri = Uri.parse("renmerel://ar/1276")
            DisplayUtil.openUri(uri, activity)
        }
    }

    /**
     * Fills the type spinner and wires the send button, which builds a payload from the four
     * inputs and broadcasts it.
     */
    private fun setupPushSection() {
        val pushTypes = arrayOf(
                "feature",
                "article"
        )
        view!!.findViewById<Spinner>(ViewIds.push_type)!!.adapter = PushTypeAdapter(pushTypes)
        view!!.findViewById<Spinner>(ViewIds.push_type)!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            // The tag holds the adapter's String item, which is what the send handler casts back
            // at the cast to String.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // the selected type is kept as the spinner's tag
                this@DebugFragment.view!!.findViewById<Spinner>(ViewIds.push_type)!!.tag = this@DebugFragment.view!!.findViewById<Spinner>(ViewIds.push_type)!!.adapter.getItem(position)
            }
        }
        // Seeds the tag with the first type, so a send before any selection event still has a type
        // to read.
        view!!.findViewById<Spinner>(ViewIds.push_type)!!.tag = pushTypes[0]
        view!!.findViewById<Button>(ViewIds.send_push_btn)!!.setOnClickListener {
            try {
                val payload = LeanCloudPayload()
                payload.title = view!!.findViewById<EditText>(ViewIds.push_title)!!.text.toString()
                payload.content = view!!.findViewById<EditText>(ViewIds.push_content)!!.text.toString()
                // An empty or non-numeric id throws NumberFormatException, for example "12a", and
                // the catch below logs it, so no broadcast goes out.
                payload.objId = view!!.findViewById<EditText>(ViewIds.push_id)!!.text.toString().toLong()
                payload.objType = view!!.findViewById<Spinner>(ViewIds.push_type)!!.tag as String
                val intent = Intent("com.renmerel.PUSH_MSG")
                val pushMessage = PushMessage(payload)
                // The class is passed explicitly, and the JSON text goes under the same extra key
                // that sendDemoPush uses.
                intent.putExtra("com.avos.avoscloud.Data", JsonUtil.toJson(pushMessage, PushMessage::class.java))
                activity!!.sendBroadcast(intent)
            } catch (e: Exception) {
                Logger.error("app.core", e)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupPushSection()
        bindArButtons()
        // The bearer is read once here, and the click handler copies this captured value, not a
        // fresh read.
        val bearer = coreService!!.localBearer
        val token = view!!.findViewById<TextView>(ViewIds.token_tv)!!.apply {
            this.text = bearer
        }
        token.setOnClickListener {
            Logger.debug("app.core", bearer)
            val clipboardManager = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Uses the bearer as both the clip label and the clip text.
            val clipData = ClipData.newPlainText(bearer, bearer)
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showToast("已复制 bearer 至剪贴板和 logcat", context)
        }

        // buzz
        view!!.findViewById<Button>(ViewIds.open_buzz)!!.setOnClickListener {
            DisplayUtil.startFragment(BuzzFragment::class.java, context)
        }

        // post
        view!!.findViewById<Button>(ViewIds.open_post_btn)!!.setOnClickListener {
            try {
                // The text is trimmed before parsing, so " 42 " opens post 42, while blank or
                // non-numeric text throws and the empty catch leaves the screen unchanged.
                val postId = view!!.findViewById<EditText>(ViewIds.post_id_et)!!.text.toString().trim().toLong()
                DisplayUtil.startFragment(PostWebFragment::class.java, postId, context)
            } catch (e: Exception) {

            }
        }

        // lifecycle activity
        view!!.findViewById<Button>(ViewIds.lifecycle_activity_btn)!!.setOnClickListener {
            startActivity(Intent(context, LifecycleActivity::class.java))
        }

        // home tags btn
        view!!.findViewById<Button>(ViewIds.home_tags_btn)!!.setOnClickListener {
            DisplayUtil.startFragment(HomeFragment::class.java, context)
        }

        // open browser
        view!!.findViewById<Button>(ViewIds.open_browser)!!.setOnClickListener {
            // Passes the field text as-is, including an empty string, under BROWSER_URL.
            ARouter.getInstance().build("/app/browser")
                    .withString("BROWSER_URL", view!!.findViewById<EditText>(ViewIds.browser_et)!!.text.toString())
                    .navigation(activity)
        }

        // One shared listener object sets the stored count preferences, and the end button below
        // sends the fixed demo push.
        view!!.findViewById<Button>(ViewIds.startBtn)!!.setOnClickListener(DemoClickListener)
        view!!.findViewById<Button>(ViewIds.endBtn)!!.setOnClickListener {
            sendDemoPush()
        }

        view!!.findViewById<Button>(ViewIds.openH5)!!.setOnClickListener {
            ARouter.getInstance().build("/app/h5")
                    .withString("H5_URL", view!!.findViewById<EditText>(ViewIds.et_h5)!!.text.toString())
                    .navigation(activity)
        }

    }

    /**
     * Sends a fixed payload with nested article, replied comment and initiator objects, broadcast
     * exactly like the user-built push in setupPushSection.
     */
    private fun sendDemoPush() {
        val payload = LeanCloudPayload().apply {
            title = "H5 专题推送"
            content = "暂无内容"
            objId = 1279614L
            objType = "comment_replied"
            launchImage = "https://s3.media.example/wp-content/uploads/2019/02/DESIGN-7237-BLOG-US-Hipster-Jobs_Header-Photo-747x420.jpg"
            postUrl = "https://www.site.example/dasheng/1177179"
            article = LeanCloudPayload.Article().apply {
                id = "1234439"
                setAlias("可以在水下用的 AR 智能眼镜来了")
            }
            repliedComment = LeanCloudPayload.Comment2().apply {
                commentId = 3593
                createdAt = 1560996494
            }
            initiator = LeanCloudPayload.Initiator().apply {
                nickname = "staging 用户"
                avatar = "http://staging.site.example/media/user_files/uploaded/b5/1d/b51d6a344a26888f268e1edb754e4dbd9ef8c452-51c8bda9683202d949e614fdeb5e241968d044d2.jpg"
            }
        }
        // Throws if the fragment is no longer attached to an activity when the button is tapped.
        val hostActivity = activity!!
        val intent = Intent("com.renmerel.PUSH_MSG")
        val pushMessage = PushMessage(payload)
        intent.putExtra("com.avos.avoscloud.Data", JsonUtil.toJson(pushMessage, PushMessage::class.java))
        hostActivity.sendBroadcast(intent)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
