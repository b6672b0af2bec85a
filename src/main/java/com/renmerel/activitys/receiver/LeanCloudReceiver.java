package com.renmerel.activitys.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.renmerel.activitys.R;
import com.renmerel.activitys.core.comment.ui.fragment.CommentsFragment;
import com.renmerel.activitys.core.model.LeanCloudPayload;
import com.renmerel.activitys.core.service.IKtCoreService;
import com.renmerel.activitys.core.ui.activity.DataLoadingActivity;
import com.renmerel.android.common.debug.log.ErrorLogger;
import com.renmerel.android.common.util.JsonUtils;
import com.renmerel.android.common.util.NotificationUtils;
import com.renmerel.android.common.util.ObjectUtils;
import com.renmerel.android.common.ui.activity.FragmentActivity;

import org.json.JSONObject;

public class LeanCloudReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Malformed JSON or a missing "payload" key throws JSONException, which ends in the
            // catch below.
            JSONObject jsonObject = new JSONObject(intent.getStringExtra("com.avos.avoscloud.Data"));
            LeanCloudPayload payload = JsonUtils.fromJson(jsonObject.getString("payload"), LeanCloudPayload.class);
            // A payload that cannot be mapped ends the broadcast with no notification.
            if (payload == null) {
                return;
            }

            ErrorLogger.debug("renmerel.leancloud", "onReceive %s", payload);

            IKtCoreService coreService = com.alibaba.android.arouter.c.a_2.a().a(IKtCoreService.class);

            if (ObjectUtils.equalsAny(payload.objType, "feature", "article")) {

                // An objId of zero or less shows nothing.
                if (payload.objId > 0) {
                    Intent i = new Intent(context, DataLoadingActivity.class);
                    // This path uses content as the notification text, while the post path uses
                    // pushMessage.
                    i.putExtra("BUNDLE_KEY_ENTITY", payload.objId);

                    NotificationUtils.show(
                            payload.title,
                            payload.content,
                            R.drawable.renmerel_notification_icon,
                            BitmapFactory.decodeResource(context.getResources(), R.mipmap.renmerel),
                            i,
                            context
                    );
                }

            } else {
                // For a user who is not logged in, no notification is shown for these types.
                if (coreService.isLoggedIn()) {
                    coreService.getPost(payload.getArticleId())
                            .b(a.a.i.a_2.b())
                            .a(a.a.a.b.a_2.a())
                            .a(
                                    post -> {
                                        final Intent intent1;

                                        if (TextUtils.equals(post.getFeatureType(), "topic")
                                                && TextUtils.equals(payload.objType, "comment_voted")) {
                                            intent1 = new Intent(Intent.ACTION_VIEW);
                                            intent1.setData(Uri.parse("renmerel://post/" + payload.getArticleId()));
                                        } else {
                                            intent1 = new Intent(context, FragmentActivity.class);
                                            intent1.putExtra("BUNDLE_KEY_FRAGMENT", CommentsFragment.class.getName());
                                            intent1.putExtra("BUNDLE_KEY_ENTITY", post.getId());

                                            // For a comment_voted event the voted comment's id and
                                            // creation time are passed, and both are skipped when
                                            // the comment is null. Any other type passes the
                                            // replied id, initiator name, initiator avatar and
                                            // replied creation time.
                                            if (ObjectUtils.equalsAny(payload.objType, "comment_voted")) {

                                                LeanCloudPayload.Comment comment = payload.getComment();
                                                if (comment != null) {
                                                    intent1.putExtra("COMMENTS_TOP_ID", comment.getId());
                                                    intent1.putExtra("COMMENTS_TOP_CREATED", comment.getCreatedAt());
                                                }

                                            } else {
                                                intent1.putExtra("COMMENTS_TOP_ID", payload.getRepliedId());
                                                intent1.putExtra("COMMENTS_TOP_NAME", payload.getInitiatorName());
                                                intent1.putExtra("COMMENTS_TOP_AVATAR", payload.getInitiatorAvatar());
                                                intent1.putExtra("COMMENTS_TOP_CREATED", payload.getRepliedCreatedAt());
                                            }
                                        }

                                        NotificationUtils.show(
                                                payload.title,
                                                payload.pushMessage,
                                                R.drawable.renmerel_notification_icon,
                                                BitmapFactory.decodeResource(context.getResources(), R.mipmap.renmerel),
                                                intent1,
                                                context
                                        );
                                    },
                                    throwable -> {
                                        // A failed fetch is only logged, so no notification
                                        // appears.
                                        ErrorLogger.error("renmerel.leancloud", throwable);
                                    }
                            );
                }
            }

        } catch (Exception e) {
            // Catches every exception, including JSON errors, so a bad payload never leaves
            // onReceive with an exception.
            ErrorLogger.error("renmerel.leancloud", e);
        }
    }

}
