/*
 * Logs one fixed analytics event per click; ColumnPiece hands it to the follow button's bind call.
 */
package com.renmerel.activitys.core.ui.post.article.pieces

import android.view.View
import com.renmerel.activitys.core.analytics.AnalyticsHelper

/** 订阅按钮被点击 logger */
object SubscribeClickLogger : View.OnClickListener {
  override fun onClick(v: View) {
    AnalyticsHelper.logEventWithLabel("ArticlePage_List", "ClickSubscribeButton", "Column")
  }
}
