/*
 * Handles push callbacks from XGPushBaseReceiver, but only a clicked notification does anything;
 * the other overrides are empty. On a click it reads an article id from the notification's custom
 * JSON content. If a non-negative id results, it starts ArticleActivity with that id and a title
 * from string resources. Otherwise it only logs the parse failure.
 */
package com.renmerel.activitys.receiver;

import android.content.Context;
import android.content.Intent;

import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.ArticleActivity;
import app.log.Logger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {
    private final String logTag = "xg_receiver";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // 从自定义内容中取出文章 id，解析失败时为 -1
        long postId;
        try {
            // Expects custom content such as {"id":"42"}: the "id" value is read as a string and
            // then parsed, giving 42.
            postId = Long.parseLong(new JSONObject(message.getCustomContent()).getString("id"));
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            Logger.error(logTag,
                    "\u89e3\u6790\u4fe1\u9e3d\u900f\u4f20\u7684\u6d88\u606f\u65f6\u51fa\u73b0\u5f02\u5e38:"
                    + e.getMessage());
            postId = -1L;
        }
        // Zero counts as a valid id; a negative value, whether the sentinel or a parsed id like
        // "-5", opens nothing.
        if (postId >= 0L) {
            Intent resultIntent = new Intent(context, ArticleActivity.class);
            // The receiver's context is not an Activity, so starting an activity from it needs
            // NEW_TASK.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.setAction("com.renmerel.activitys.view_article_id");
            resultIntent.putExtra("key_article_activity_title",
                    context.getResources().getString(R.string.article_activity_title));
            // The id is stored as a long extra, not as the original string.
            resultIntent.putExtra("key_article_post_id", postId);
            context.startActivity(resultIntent);
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    }
}
