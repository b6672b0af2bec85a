/*
 * Submits one comment, taken from the Parcelable key_comment_param extra. The outcome is reported
 * on EventBus as a PostCommentResultEvent: 1 for success or 0 for failure, plus the comment id.
 * commentType 0 goes to postComment as a content comment; any other type goes to postMindComment.
 * Both requests run synchronously with execute() on the IntentService worker thread, so the event
 * follows the finished request. comment is a field so postSuccess and postFailure can read its id;
 * each intent overwrites it.
 */
package com.renmerel.activitys.service;

import android.app.IntentService;
import android.content.Intent;

import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import app.log.Logger;
import com.renmerel.activitys.event.PostCommentResultEvent;
import com.renmerel.activitys.model.bean.BaseResponse;
import com.renmerel.activitys.model.bean.MindCommentParam;
import com.renmerel.activitys.model.ParcelableComment;
import com.renmerel.activitys.model.bean.PostCommentBody;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发表评论的的 intent service
 */
public class SubmitCommentService extends IntentService {
  private final String logTag = "SubmitCommentService";
  private ApiService apiService;
  private ParcelableComment comment;

  public SubmitCommentService() {
    super("SubmitCommentService");
  }

  private void postSuccess() {
    EventBus.getDefault().post(new PostCommentResultEvent(1, comment.getId()));
  }

  private void submitMindComment(MindCommentParam mindComment) {
    Call<BaseResponse> commentCallback = this.apiService.postMindComment(mindComment);
    try {
      // execute() blocks the worker thread. IOException covers network failure, and an HTTP error
      // code comes back as an unsuccessful response.
      Response<BaseResponse> response = commentCallback.execute();
      if (response.isSuccessful()) {
        postSuccess();
      } else {
        Logger.error(logTag, "提交评论时出现异常,状态码为" + response.code());
        postFailure();
      }
    } catch (IOException e) {
      Logger.error(logTag, "提交评论时出现异常," + e.getMessage());
      postFailure();
    }
  }

  /**
   * 内容评论
   *
   * @param comment 评论 model
   */
  private void submitComment(PostCommentBody comment) {
    Call commentCallback = this.apiService.postComment(comment);
    try {
      Response response = commentCallback.execute();

      if (response.isSuccessful()) {
        postSuccess();
      } else {
        Logger.error(logTag, "提交评论时出现异常,状态码为" + response.code());
        postFailure();
      }
    } catch (IOException e) {
      Logger.error(logTag, "提交评论时出现异常," + e.getMessage());
      postFailure();
    }
  }

  private void postFailure() {
    EventBus.getDefault().post(new PostCommentResultEvent(0, comment.getId()));
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      // A missing or null extra skips everything, and no result event is posted at all.
      this.comment = intent.getParcelableExtra("key_comment_param");
      // 只有数据合法才执行
      if (comment != null) {
        // api service
        apiService = ServiceFactory.create(ApiService.class);

        // A parent of 0 means no parent. For content comments it is sent as null; for mind
        // comments the parent id is left unset. For example, parent 42 is sent as 42.
        if (comment.getCommentType() == 0) {
          // 内容评论
          submitComment(new PostCommentBody(Long.toString(comment.getId()), comment.getComment(),
              comment.getParent() == 0 ? null : comment.getParent()));
        } else {
          // 点子评论
          MindCommentParam mindCommentParam = new MindCommentParam();
          mindCommentParam.setMindId(comment.getId());
          mindCommentParam.setContent(comment.getComment());
          if (comment.getParent() != 0) {
            mindCommentParam.setParentId(comment.getParent());
          }
          submitMindComment(mindCommentParam);
        }
      }
    }
  }
}
