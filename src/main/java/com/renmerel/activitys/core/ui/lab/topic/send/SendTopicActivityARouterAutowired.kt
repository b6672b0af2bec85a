/*
 * Fills SendTopicActivity's @Autowired fields from its launch intent extras, using the same keys
 * the annotations name. The long and boolean reads fall back to each field's current value when
 * the extra is absent. replyName has no fallback, so it becomes null when its extra is missing.
 */
package com.renmerel.activitys.core.ui.lab.topic.send

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SendTopicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException when the target is not a SendTopicActivity.
        val substitute = target as SendTopicActivity
        substitute.mPostId = substitute.intent.getLongExtra("id", substitute.mPostId)
        substitute.replyId = substitute.intent.getLongExtra("reply_id", substitute.replyId)
        substitute.replyName = substitute.intent.getStringExtra("reply_name")
        substitute.disableUploadImage = substitute.intent.getBooleanExtra("disable_upload_image", substitute.disableUploadImage)
        substitute.disableColorfulBg = substitute.intent.getBooleanExtra("disable_colorful_bg", substitute.disableColorfulBg)
    }
}
