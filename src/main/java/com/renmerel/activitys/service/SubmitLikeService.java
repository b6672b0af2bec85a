/*
 * Sends one like, unlike or comment vote, chosen by the key_like_type extra, for the id in
 * key_like_id. Types 0, 1 and 4 like a post, a sense or a mind. Types 2 and 3 rate a comment up or
 * down. Types 5 and 6 cancel a like on a mind or a post. Any other value, including the -1 default
 * when the extra is missing, sends nothing. executeLike runs each call synchronously on the worker
 * thread; no event or callback reports the result.
 */
package com.renmerel.activitys.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import app.log.Logger;
import com.renmerel.activitys.model.bean.PostCommentRatingBody;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 提交点赞结果的后台 service
 */
public class SubmitLikeService extends IntentService {

  private final String logTag = "SubmitLikeService";
  private ApiService apiService;
  /**
   * Kept in a field so executeLike can pass it to onLikeFailed.
   */
  private String likeId;

  public SubmitLikeService() {
    super("SubmitLikeService");
  }

  private void onLikeFailed(String postId) {
  }

  private void executeLike(Call likeCallback) {
    try {
      // Blocking execute is acceptable on the IntentService worker thread; network errors surface
      // as IOException.
      Response response = likeCallback.execute();
      Logger.debug(logTag, response.toString());
      if (response.isSuccessful()) {
        Logger.debug(logTag, "like commit success");
      } else {
        Logger.debug(logTag, response.raw().toString());
        onLikeFailed(likeId);
      }
    } catch (IOException e) {
      Logger.debug(logTag, e.getMessage());
      onLikeFailed(likeId);
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      likeId = intent.getStringExtra("key_like_id");

      // An empty or missing id is logged and no request is made.
      if (TextUtils.isEmpty(likeId)) {
        Logger.error(logTag, "like commit service error => post id is null");
      } else {
        apiService = ServiceFactory.create(ApiService.class);
        switch (intent.getIntExtra("key_like_type", -1)) {
          case 0:
            // The like endpoints are sent an empty Object as the request body.
            executeLike(apiService.likePost(likeId, new Object()));
            break;
          case 1:
            executeLike(apiService.likeSense(likeId, new Object()));
            break;
          case 2:
            // Comment ratings need a decimal long id such as "42"; Long.parseLong rejects anything
            // else.
            executeLike(apiService.rateComment(Long.parseLong(likeId),
                new PostCommentRatingBody("up")));
            break;
          case 3:
            executeLike(apiService.rateComment(Long.parseLong(likeId),
                new PostCommentRatingBody("down")));
            break;
          case 4:
            // like 一条点子
            executeLike(apiService.likeMind(likeId, new Object()));
            break;
          case 5:
            // 取消赞一条点子
            executeLike(apiService.cancelLikeMind(likeId));
            break;
          case 6:
            // 取消赞一篇文章
            executeLike(apiService.cancelLikePost(likeId));
            break;
        }
      }
    }
  }
}
