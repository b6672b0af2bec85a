/*
 * Copies three intent extras onto the autowired fields of a PostActivity when inject runs. It
 * first looks up a SerializationService through ARouter. The two Long ids keep their current
 * values when their extra is missing.
 */
package com.renmerel.activitys.core.ui.post

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PostActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast accepts null, but the !! on the next line then throws NullPointerException, so
        // inject needs a real PostActivity.
        val substitute = `object` as PostActivity?
        substitute!!.mSSOId =
                substitute.intent.getLongExtra("POST_SSO_ID", substitute.mSSOId)
        substitute.mWordPressId = substitute.intent.getLongExtra(
            "POST_WORD_PRESS_ID",
            substitute.mWordPressId
        )
        // Unlike the ids, this read passes no default, so a missing extra sets mAssetFile to null.
        substitute.mAssetFile =
                substitute.intent.getStringExtra("POST_ASSET_FILE")
    }
}
