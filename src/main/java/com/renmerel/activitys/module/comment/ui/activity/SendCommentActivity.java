/*
 * Lets the user write a comment or reply with images picked into a grid sized for nine. Each
 * picked image is uploaded at once and tracked by a PendingImage whose state moves from uploading
 * (0) to uploaded (1) or failed (2). The grid cell is refreshed when onEvent receives the matching
 * UploadImageEvent. The images list is shared by the adapter, the picker result, the remove dialog
 * and submitComment, and the placeholder add-cell is kept last while there is room. Submission
 * goes ahead only once every image is uploaded, then hands the returned comment on in a
 * CommentEvent and closes.
 */
package com.renmerel.activitys.module.comment.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.event.CommentEvent;
import com.renmerel.activitys.core.glide.GlideHelper;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.ErrorResponse;
import com.renmerel.activitys.core.model.SendCommentReq;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.impl.ServiceFactory;
import com.renmerel.activitys.core.ui.dialog.ProgressDialogs;
import com.renmerel.activitys.core.utils.Dialogs;
import com.renmerel.activitys.core.utils.Dimens;
import com.renmerel.activitys.module.comment.R;
import com.renmerel.activitys.module.comment.event.UploadImageEvent;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.utils.JsonParser;
import com.renmerel.android.common.utils.ObjectUtils;
import com.renmerel.android.common.utils.StatusBarUtils;
import com.renmerel.android.common.utils.StringUtils;
import com.renmerel.android.common.utils.ToastUtils;
import com.renmerel.android.common.widget.SimpleTextWatcher;
import com.renmerel.android.common.widget.rv.SimpleAdapter;
import com.renmerel.android.common.widget.rv.ViewHolder;
import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

public class SendCommentActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Shared sentinel for the add-image cell. It is added only after a contains check, so at most
   * one copy sits in images, and it is skipped wherever real images are counted or submitted.
   */
  private static final PendingImage placeholder = new PendingImage();
  /**
   * Set to null in onDestroy, so every later callback must check isDestroyed before touching it.
   */
  List<PendingImage> images = new ArrayList<>(9);
  RecyclerView.Adapter adapter;
  Comment replyTo;
  UserService commentService = new ServiceFactory();

  private void uploadImage(final PendingImage pendingImage) {
    if (isDestroyed()) {
      return;
    }

    // Resetting the state and URL lets a retry reuse the same object: the cell shows the spinner
    // again, and submitComment blocks until the new result arrives.
    pendingImage.state = 0;
    pendingImage.url = null;
    // The upload runs off the main thread and its results are handled on the main thread. The
    // UploadImageEvent built here is what onEvent uses to find and refresh this image's cell.
    commentService.uploadImage(pendingImage.uri, this)
        .b(Schedulers.b())
        .a(AndroidSchedulers.mainThread())
        .b(() -> EventBus.getDefault().d(new UploadImageEvent(pendingImage)))
        .a(result -> {
          pendingImage.url = result.url;
          // A success with an empty URL counts as failed, so the image can be retried instead of
          // being submitted as a blank link.
          pendingImage.state = TextUtils.isEmpty(pendingImage.url) ? 2 : 1;
        }, error -> {
          pendingImage.url = null;
          pendingImage.state = 2;
        });
  }

  private void retryUpload(PendingImage pendingImage) {
    if (isDestroyed()) {
      return;
    }

    // An image removed while its retry button was showing gives -1, and nothing is restarted.
    int position = images.indexOf(pendingImage);
    if (position >= 0) {
      uploadImage(pendingImage);
      adapter.c(position);
    }
  }

  private void pickImages() {
    // Free slots are nine minus the real images. With two images plus the placeholder, the size is
    // 3, the real count is 2, and 7 may be picked. Request code 2 is the one onActivityResult
    // accepts.
    int maxSelectable = 9 - (images.size() - (images.contains(placeholder) ? 1 : 0));
    if (maxSelectable > 0) {
      Dialogs.openImagePicker(maxSelectable, 2, this);
    }
  }

  private void confirmExit() {
    if (isDestroyed()) {
      return;
    }

    boolean hasText = StringUtils.trimToNull(((EditText) findView(R.id.content_et)).getText().toString()) != null;
    // The placeholder alone does not count as content, so a fresh screen closes without asking.
    boolean hasImage = images.contains(placeholder) ? images.size() > 1 : images.size() > 0;

    if (!hasText && !hasImage) {
      finish();
      return;
    }

    new AlertDialog.Builder(this)
        .a(R.string.exit_confirm)
        .a(R.string.dialog_ok, (dialog, which) -> finish())
        .b(R.string.dialog_cancel, (dialog, which) -> {})
        .c();
  }

  private void submitComment() {
    if (!commentService.checkLogin(this)) {
      return;
    }

    // Whitespace-only text counts as empty, and sending stops silently.
    String commentText = ((EditText) findView(R.id.content_et)).getText().toString();
    commentText = StringUtils.trimToNull(commentText);
    if (commentText == null) {
      return;
    }

    final List<String> imageUrls = new ArrayList<String>(9);
    // One image still uploading or failed aborts the whole send with a toast. Only state 1
    // contributes its URL.
    for (PendingImage image : images) {
      if (!ObjectUtils.areEqual(image, placeholder)) {
        switch (image.state) {
          case 0:
            // uploading
            ToastUtils.showLong(R.string.comment_uploading_image, this);
            return;
          case 1:
            // uploaded
            imageUrls.add(image.url);
            break;
          case 2:
            // upload failed
            ToastUtils.showLong(R.string.comment_upload_image_fail, this);
            return;
        }
      }
    }

    // assemble the request entity
    SendCommentReq req = new SendCommentReq();
    req.content = commentText;
    // replyTo is never null after parseIntent, but an id of zero or below sends no parentId, which
    // makes it a top-level comment.
    if (replyTo != null && replyTo.getId() > 0) {
      req.parentId = replyTo.getId();
    }

    req.images = imageUrls;

    final Dialog dialog = ProgressDialogs.show(R.string.sending_comment, this);
    addDisposable(
        commentService.sendComment(replyTo.getPostId(), req)
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .b(() -> dialog.dismiss())
            .a(comment -> {
                  ToastUtils.show(
                      R.string.comment_success,
                      SendCommentActivity.this,
                      new Object[0]
                  );

                  // The uploaded URLs are attached to the returned comment before it is broadcast,
                  // so listeners receive the images along with the text.
                  comment.setImage(imageUrls);
                  EventBus.getDefault().d(new CommentEvent(replyTo.getPostId(), comment, 0));
                  finish();
                },
                error -> {
                  // parse the err message from response ,if any.
                  if (error instanceof HttpException) {
                    HttpException httpE = (HttpException) error;
                    ErrorResponse errResp = null;
                    try {
                      errResp = (ErrorResponse) JsonParser.fromJson(
                          httpE.response().errorBody().string(),
                          (Type) ErrorResponse.class
                      );
                    } catch (Exception ignored) {
                    }
                    if (errResp != null && !TextUtils.isEmpty(errResp.getError())) {
                      ToastUtils.showText(errResp.getError(), SendCommentActivity.this);
                    } else {
                      ToastUtils.show(R.string.send_comment_fail, SendCommentActivity.this, new Object[0]);
                    }
                  } else {
                    ToastUtils.show(R.string.send_comment_fail, SendCommentActivity.this, new Object[0]);
                  }
                }
            )
    );
  }

  @Override
  protected void parseIntent(Intent intent) {
    // Replying passes the parent Comment under this key. Without one, an empty Comment is used, so
    // later code can call replyTo without null checks.
    this.replyTo = intent.getParcelableExtra("BUNDLE_KEY_ENTITY");

    if (this.replyTo == null) {
      // when cannot resolve the reply entity, then create an empty one
      this.replyTo = new Comment();
    }
  }

  @Override
  protected void initViews() {
    // track this page
    Analytics.trackPage("SubmitCommentPage");

    RecyclerView rv = (RecyclerView) findView(R.id.rv);
    rv.setLayoutManager(new GridLayoutManager(this, 4));
    rv.a(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Three dp on every side of each cell leaves six dp between neighbouring cells in the
        // four-column grid.
        int margin = Dimens.dpToPx(3.0F);
        outRect.set(margin, margin, margin, margin);
      }
    });

    adapter = new SimpleAdapter(images) {
      public int viewTypeOf(int position, PendingImage pendingImage) {
        // The placeholder gets view type 1, which getLayoutId maps to the add-cell layout. Every
        // real image gets type 2.
        if (ObjectUtils.areEqual(pendingImage, placeholder)) {
          return 1;
        }
        return 2;
      }

      public void bindImage(ViewHolder holder, PendingImage item, int position, int viewType) {
        switch (viewType) {
          case 1:
            holder.itemView.setOnClickListener(v -> {
              // From Android M on, storage permission is requested at runtime with request code 1.
              // onRequestPermissionsResult then opens the picker once it is granted.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                  && ActivityCompat.checkSelfPermission(
                  SendCommentActivity.this,
                  Manifest.permission.READ_EXTERNAL_STORAGE
              ) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                    SendCommentActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1
                );
              } else {
                pickImages();
              }
            });
            break;
          case 2:
            GlideHelper.with(SendCommentActivity.this)
                .load(item.uri)
                .placeholder(R.drawable.place_holder_image)
                .into((ImageView) holder.getView(R.id.content_iv));
            holder.setOnClickListener(
                v -> new AlertDialog.Builder(SendCommentActivity.this)
                    .a(R.string.remove_confirm)
                    .a(R.string.dialog_ok, (dialog, which) -> {
                      // The index is looked up again at confirm time because the list may have
                      // changed since this cell was bound.
                      int index = images.indexOf(item);
                      if (index >= 0) {
                        images.remove(index);
                        e(index);
                        // The placeholder reappears once there is room. A full grid of nine images
                        // has none, so removing one leaves eight and appends the add-cell at index
                        // 8.
                        if (images.size() < 9 && !images.contains(placeholder)) {
                          images.add(placeholder);
                          d(images.size() - 1);
                        }
                      }
                    })
                    .b(R.string.dialog_cancel, (dialog, which) -> {})
                    .c(),
                R.id.remove_fl
            );
            holder.setOnClickListener(
                v -> retryUpload(item),
                R.id.retry_fl
            );

            // Visibility follows the upload state: a spinner while uploading, remove only once
            // uploaded, and both retry and remove after a failure.
            switch (item.state) {
              case 0:
                // uploading
                holder.setGone(
                    R.id.remove_fl,
                    R.id.retry_fl
                );
                holder.setVisible(R.id.loading_fl);
                break;
              case 1:
                // uploaded
                holder.setGone(
                    R.id.loading_fl,
                    R.id.retry_fl
                );
                holder.setVisible(R.id.remove_fl);
                break;
              case 2:
                // upload failed
                holder.setGone(R.id.loading_fl);
                holder.setVisible(
                    R.id.retry_fl,
                    R.id.remove_fl
                );
                break;
            }
            break;
        }
      }

      @Override
      public void bind(ViewHolder holder, Object item, int position, int viewType) {
        bindImage(holder, (PendingImage) item, position, viewType);
      }

      @Override
      public int getItemType(int position, Object item) {
        return viewTypeOf(position, (PendingImage) item);
      }

      @Override
      public int getLayoutId(int viewType) {
        switch (viewType) {
          case 1:
            // use the placeholder to upload image
            return R.layout.adapter_upload_image;
          case 2:
            // uploaded image
            return R.layout.adapter_uploaded_image;
          default:
            // No item yields any type other than 1 or 2, so this branch is not reached by the
            // shown items.
            return -1;
        }
      }
    };
    rv.setAdapter(adapter);

    ((EditText) findView(R.id.content_et)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isDestroyed()) {
          ((TextView) findView(R.id.send_tv)).setTextColor(
              ContextCompat.c(SendCommentActivity.this, StringUtils.trimToNull(s.toString()) == null
                  ? R.color.blackA8
                  : R.color.colorPrimary
              )
          );
        }
      }
    });

    // A reply's hint names the author being answered. A new comment keeps the layout's default
    // hint.
    if (replyTo != null && !TextUtils.isEmpty(replyTo.getAuthorName())) {
      ((EditText) findView(R.id.content_et)).setHint(getString(R.string.comment_reply, replyTo.getAuthorName()));
    }

    setOnClickListeners(this, R.id.back_fl, R.id.send_fl);
  }

  @Override
  protected boolean registerEventBus() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_send_comment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results from the picker opened by pickImages, which uses request code 2, are handled.
    if (requestCode != 2) {
      return;
    }

    if (isDestroyed()) {
      return;
    }

    if (data == null) {
      return;
    }

    List<Uri> pendingImages = Matisse.obtainResult(data);
    if (pendingImages != null && pendingImages.size() > 0) {
      // This assumes the placeholder is last. With only the placeholder, oldCount is 0, and
      // picking three images gives four items, so the range is from 0 with length 4.
      final int oldCount = images.size() - 1;
      images.remove(placeholder);
      for (Uri image : pendingImages) {
        // Each accepted image starts uploading immediately, and its cell shows the spinner until
        // onEvent refreshes it.
        if (image != null && images.size() <= 9) {
          PendingImage pendingImage = new PendingImage(image);
          images.add(pendingImage);
          uploadImage(pendingImage);
        }
      }
      // The add-cell comes back only while fewer than nine items remain.
      if (images.size() < 9) {
        images.add(placeholder);
      }

      adapter.a(oldCount, images.size() - oldCount);
    }
  }

  @Override
  public void onBackPressed() {
    confirmExit();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back_fl) {
      confirmExit();
    } else if (v.getId() == R.id.send_fl) {
      submitComment();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarUtils.setStatusBar(0, false, true, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // release references
    adapter = null;
    images.clear();
    images = null;
  }

  @Override
  protected void initData() {
    // The list starts with just the placeholder, so the grid shows a single add cell.
    images.add(placeholder);
  }

  /**
   * Runs on the main thread, so the adapter is touched only from there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UploadImageEvent event) {
    if (isDestroyed()) {
      return;
    }

    if (event.image == null) {
      return;
    }

    // Images removed before their upload finished are no longer in the list, so their events are
    // ignored.
    int position = images.indexOf(event.image);
    if (position >= 0) {
      adapter.c(position);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      case 1:
        // A denied or cancelled request does nothing, and the user can tap the add cell to be
        // asked again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          pickImages();
        }
        break;
    }
  }
}
