/*
 * Turns LeanCloud push broadcasts into status-bar notifications. onReceive reads the JSON data
 * extra and takes its "payload" string field. handlePushPayload parses that field with Gson into a
 * Notification.Context and picks a target activity. A "comment_replied" push opens
 * NotificationActivity, and only for a logged-in user, who also gets an unread-count refresh. Any
 * other push that carries an article opens ArticleActivity for that post. showNotification builds
 * each notification and uses one IdGenerator value as both the notification id and the
 * PendingIntent request code.
 */
package com.renmerel.activitys.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.log.Logger;
import app.util.IdGenerator;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renmerel.activitys.R;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.util.StringUtils;
import com.renmerel.activitys.util.UserManager;
import com.renmerel.activitys.model.bean.Notification;
import com.renmerel.activitys.service.GetUnreadMsgCountService;
import com.renmerel.activitys.activity.ArticleActivity;
import com.renmerel.activitys.core.ui.profile.notificaiton.NotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LeanCloudMessageReceiver extends BroadcastReceiver {

  private final String logTag = "PushService";

  /**
   * 处理 LeanCloud 推送的消息
   *
   * @param payload LeanCloud 推送的消息
   */
  private void handlePushPayload(Context context, String payload) {
    Gson gson = new Gson();
    // Malformed JSON makes fromJson throw JsonSyntaxException, which is not caught here but in
    // onReceive.
    Notification.Context pushContext = gson.fromJson(payload, Notification.Context.class);

    if (pushContext != null) {
      // TextUtils.equals accepts a null type, so a push without a type falls through to the
      // article check.
      if (TextUtils.equals(pushContext.getType(), "comment_replied")) {
        // A comment reply for a logged-out user produces nothing; it does not fall through to the
        // article branch.
        if (UserManager.isLoggedIn()) {
          // Starts the service that refreshes the unread count, so badge listeners get the new
          // total alongside the notification.
          context.startService(new Intent(context, GetUnreadMsgCountService.class));

          Intent intent = new Intent(context, NotificationActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setAction("com.renmerel.activitys.LAUNCH_FROM_NOTIFICATION");
          // pushMsg serves as both ticker and body text, with the app name as the title.
          showNotification(context, pushContext.getPushMsg(),
              context.getResources().getString(R.string.app_name), pushContext.getPushMsg(), intent);
          Logger.debug(logTag, "start get unread msg service from Receiver");
        }
      } else if (pushContext.getArticle() != null) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.renmerel.activitys.LAUNCH_FROM_NOTIFICATION");
        // The article screen's title extra is the "back" string resource, not the article title.
        intent.putExtra("key_article_activity_title",
            context.getResources().getString(R.string.back));
        intent.putExtra("key_article_post_id", pushContext.getArticle().getId());

        showNotification(context, pushContext.getPushMsg(),
            context.getResources().getString(R.string.app_name), pushContext.getPushMsg(), intent);

        Logger.debug(logTag, "generate article push notification");
      }
    }
  }

  /**
   * Ticker, title and text are each set only when non-empty, so a null pushMsg still yields a
   * notification with the app-name title and both icons.
   */
  private void showNotification(Context context, String statusBar, String title, String content,
      Intent intent) {
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
    if (!TextUtils.isEmpty(statusBar)) {
      notificationBuilder.setTicker(statusBar);
    }
    if (!TextUtils.isEmpty(title)) {
      notificationBuilder.setContentTitle(title);
    }
    if (!TextUtils.isEmpty(content)) {
      notificationBuilder.setContentText(content);
    }

    android.app.Notification notification =
        notificationBuilder.setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.renmerel_notification_icon)
            .setLargeIcon(BitmapFactory.decodeResource(RenmerelApplication.getInstance().getResources(), R.mipmap.ic_launcher))
            .build();

    // Plain assignment replaces any flags build() set, leaving only auto-cancel, so a tap
    // dismisses the notification.
    notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
    int notificationId = IdGenerator.nextId();
    if (intent != null) {
      // Intents with the same component and action count as equal to PendingIntent. Distinct
      // request codes keep them apart. Without this, FLAG_UPDATE_CURRENT would rewrite an older
      // article notification's post id with the newest one.
      PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      notification.contentIntent = pi;
    }
    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
    notificationManagerCompat.notify(notificationId, notification);
  }

  @Override public void onReceive(Context context, Intent intent) {
    Logger.debug(logTag,
        "action:" + intent.getAction() + ";channel:" + StringUtils.toDisplayString(intent.getStringExtra("com.avos.avoscloud.Channel")));

    // The data extra is a JSON object string whose "payload" field is itself a JSON string.
    String dataString = intent.getStringExtra("com.avos.avoscloud.Data");

    if (!TextUtils.isEmpty(dataString)) {

      try {
        // getString throws JSONException when "payload" is absent, so the push is dropped and only
        // logged.
        final String payload = new JSONObject(dataString).getString("payload");

        handlePushPayload(context, payload);

        // Logged only after handling succeeds; a parse failure skips this line.
        Logger.debug(logTag, payload);
      } catch (JSONException e) {
        Logger.debug(logTag, "json exception:" + e.getMessage());
      } catch (JsonSyntaxException e) {
        Logger.debug(logTag, "json exception:" + e.getMessage());
      }
    } else {
      Logger.debug(logTag, "lean cloud push: data is null");
    }
  }
}
