/*
 * Logs one analytics event per click on the author section's subscribe button, and does nothing
 * else.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import android.view.View
import com.renmerel.activitys.core.analytics.AnalyticsHelper

object SubscribeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AnalyticsHelper.logEventWithLabel("ArticlePage_List", "ClickSubscribeButton", "Author")
    }
}
