/*
 * Copies the post id, reply id and reply name from the launching intent into a SendCommentActivity
 * before it uses them.
 */
package com.renmerel.activitys.core.ui.comment.send

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SendCommentActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if the target is any other type, so this injector only fits
    // SendCommentActivity.
    val substitute = target as SendCommentActivity
    // For both longs the field's current value, 0 by default, is kept when the extra is absent.
    substitute.postId = substitute.intent.getLongExtra("post_id", substitute.postId)
    substitute.replyId = substitute.intent.getLongExtra("reply_id", substitute.replyId)
    // Stays null when no reply_name extra was sent, which the activity treats as a top-level
    // comment.
    substitute.replyName = substitute.intent.getStringExtra("reply_name")
  }
}
