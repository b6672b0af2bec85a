/*
 * Fills the share card screen's three intent-backed fields from the extras "image", "post" and
 * "comment". A missing extra leaves its field null, and onCreate then tries a second intent key
 * for each.
 */
package com.renmerel.activitys.core.ui.share.card

import android.net.Uri
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post

class `ShareCardActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as ShareCardActivity

        target.mUri = target.intent.getParcelableExtra<Uri>("image")

        target.mPost = target.intent.getParcelableExtra<Post>("post")

        target.mComment  = target.intent.getParcelableExtra<Comment>("comment")
    }
}
