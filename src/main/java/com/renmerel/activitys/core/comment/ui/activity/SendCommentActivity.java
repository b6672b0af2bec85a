/*
 * Lets a user write a comment on a post, either new or as a reply to the Comment passed in, attach
 * up to nine images, and send it. Each picked image starts uploading at once, and its ImageItem
 * carries its own state; an UploadImageEvent posted after each upload leads onEvent to the item's
 * grid position. The images list is the adapter's data and keeps the shared EMPTY_IMAGE add-cell
 * at its end while there is room. Sending is blocked until every image has uploaded, and on
 * success a CommentEvent is posted and the screen finishes.
 */
package com.renmerel.activitys.core.comment.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.comment.ImageItem;
import com.renmerel.activitys.core.comment.event.UploadImageEvent;
import com.renmerel.activitys.core.event.CommentEvent;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.util.ImagePicker;
import com.renmerel.activitys.core.util.MentionFormatter;
import com.renmerel.activitys.core.stat.Analytics;
import com.renmerel.activitys.core.glide.ImageLoader;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.ErrorResponse;
import com.renmerel.activitys.core.model.SendCommentReq;
import com.renmerel.activitys.core.service.ICoreService;
import com.renmerel.activitys.core.ui.dialog.LoadingDialog;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.util.StringUtils;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.util.RecyclerUtils;
import com.renmerel.android.common.util.DisplayUtils;
import com.renmerel.android.common.util.JsonUtils;
import com.renmerel.android.common.util.ObjectUtils;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.widget.SimpleTextWatcher;
import com.renmerel.android.common.widget.rv.BaseRvAdapter;
import com.renmerel.android.common.widget.rv.RvViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

public class SendCommentActivity extends BaseActivity implements View.OnClickListener {

  /**
   * One shared instance marks the add-image cell; it is found by equality through indexOf,
   * contains, remove and ObjectUtils.isEqual.
   */
  private static final ImageItem EMPTY_IMAGE = new ImageItem();

  RecyclerView.a_2 adapter;

  Comment comment;

  private final static int REQUEST_CODE_CHOOSE = 2;

  /**
   * Passed straight to the adapter, so each change here is followed by an adapter call with the
   * affected positions.
   */
  List<ImageItem> images = new ArrayList<>(9);

  ICoreService coreService = com.alibaba.android.arouter.c.a_2.a().a(ICoreService.class);

  /**
   * Starts at 100, which is neither named state, so confirmExit ignores back presses until the
   * enter animation sets PAGE_STATE_NORMAL; PAGE_STATE_EXIT then blocks a second exit.
   */
  int pageState = 100;

  private static final int PAGE_STATE_NORMAL = 101, PAGE_STATE_EXIT = 102;

  @Override
  protected void parseIntent(Intent intent) {
    comment = intent.getParcelableExtra("BUNDLE_KEY_ENTITY");
    // A missing entity gives an empty Comment, so later calls such as comment.getPostId() have an
    // object to act on.
    if (null == comment) {
      comment = new Comment();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_send_comment;
  }

  @Override
  protected void initData() {
    // The grid starts with only the add cell.
    images.add(EMPTY_IMAGE);
  }

  @Override
  protected void initView() {
    setStatusBarEnabled(false);
    Analytics.trackPage("SubmitCommentPage");
    // The window resizes around the keyboard, and the keyboard opens with the screen.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    StatusBarUtils.setStatusBarStyle(Color.TRANSPARENT, false, true, this);
    // Must run before any exit, because it installs the ColorDrawable that exitWithAnimation
    // fades.
    playEnterAnimation();
    initRecyclerView();
    initInput();
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CODE_CHOOSE:
        if (isDestroyed() || data == null) {
          return;
        }
        List<Uri> select = com.zhihu.matisse.a_2.a(data);
        if (select != null && select.size() > 0) {
          // The placeholder is the last item, so oldSize is its index. E.g. 2 images plus
          // placeholder (size 3) and 3 picks: oldSize 2, the list grows to 5 images plus
          // placeholder (size 6), and adapter.a gets (2, 4).
          int oldSize = images.size() - 1;
          images.remove(EMPTY_IMAGE);
          for (Uri uri : select) {
            if (null == uri) {
              continue;
            }
            if (images.size() <= 9) {
              ImageItem item = new ImageItem(uri);
              images.add(item);
              // Uploading now means submitComment only has to collect finished URLs.
              uploadImage(item);
            }
          }
          if (images.size() < 9) {
            images.add(EMPTY_IMAGE);
          }
          adapter.a(oldSize, images.size() - oldSize);
        }
        break;
    }
  }

  private void exitWithAnimation() {
    // Set first so confirmExit ignores further back presses while the 150 ms animation runs.
    pageState = PAGE_STATE_EXIT;
    List<Animator> tasks = new ArrayList<>();
    View root = findViewById(R.id.root);
    // Skipped when the background is not a ColorDrawable.
    if (root != null && root.getBackground() instanceof ColorDrawable) {
      ColorDrawable colorDrawable = ((ColorDrawable) root.getBackground());
      Animator animator = ObjectAnimator.ofInt(colorDrawable, "alpha", colorDrawable.getAlpha(), 0);
      tasks.add(animator);
    }
    View panel = findViewById(R.id.panel);
    if (panel != null) {
      Animator animator = ObjectAnimator.ofFloat(panel, "translationY", 0, panel.getMeasuredHeight());
      tasks.add(animator);
    }
    AnimatorSet set = new AnimatorSet();
    set.setDuration(150);
    set.playTogether(tasks);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        EditText contentEt = (EditText) findViewById(R.id.content_et);
        // hideSoftInputFromWindow needs a window token, and a detached view has none.
        if (contentEt != null && contentEt.getWindowToken() != null) {
          InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
          manager.hideSoftInputFromWindow(contentEt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        finish();
      }
    });
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    set.start();
  }

  @Override
  public void onBackPressed() {
    // Back never finishes directly; it goes through the content check and the optional
    // confirmation.
    confirmExit();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.back_fl || id == R.id.root) {
      onBackPressed();
    } else if (id == R.id.send_fl) {
      submitComment();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    adapter = null;
    images.clear();
    images = null;
  }

  @org.greenrobot.eventbus.j(a = ThreadMode.MAIN)
  public void onEvent(UploadImageEvent event) {
    if (!isDestroyed() && null != event.item) {
      // The item may have been removed while it uploaded; then pos is -1 and nothing is done.
      int pos = images.indexOf(event.item);
      if (pos >= 0) {
        adapter.d(pos);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // 0x1 is the code used by the add cell's permission request; picking resumes only if the
      // permission was granted, and a denial does nothing.
      case 0x1:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          pickImages();
        }
        break;
    }
  }

  // state: 0 uploading, 1 uploaded, 2 failed
  private void uploadImage(final ImageItem item) {
    if (isDestroyed()) {
      return;
    }
    // Clearing url and setting state 0 also lets retryUpload reuse an item that failed.
    item.state = 0;
    item.url = null;
    // Both outcomes set state: 1 for a non-empty URL, 2 for an empty URL or an error. The lambda
    // given to b posts an UploadImageEvent carrying the item.
    coreService.uploadImage(item.uri, this)
        .b(a.a.i.a_2.b())
        .a(a.a.a.b.a_2.a())
        .b(() -> org.greenrobot.eventbus.c_2.a().d(new UploadImageEvent(item)))
        .a(response -> {
          item.url = response.url;
          item.state = TextUtils.isEmpty(item.url) ? 2 : 1;
        }, throwable -> {
          item.url = null;
          item.state = 2;
        });
  }

  private void retryUpload(final ImageItem item) {
    if (isDestroyed()) {
      return;
    }
    // Only items still in the list are retried; their position goes to adapter.d after uploadImage
    // has reset the state to 0.
    int pos = images.indexOf(item);
    if (pos >= 0) {
      uploadImage(item);
      adapter.d(pos);
    }
  }

  private void playEnterAnimation() {
    // The root dims from alpha 0 to 102 of 255 (40%) over 250 ms. The panel fades in over 100 ms
    // after a 200 ms delay, and only then does pageState become PAGE_STATE_NORMAL.
    ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
    colorDrawable.setAlpha(0);
    findViewById(R.id.root).setBackground(colorDrawable);
    Animator animator = ObjectAnimator.ofInt(colorDrawable, "alpha", colorDrawable.getAlpha(), 102);
    animator.setDuration(250);
    animator.start();
    View panel = findViewById(R.id.panel);
    panel.setAlpha(0f);
    panel.animate()
        .alpha(1f)
        .setDuration(100)
        .setStartDelay(200)
        .withEndAction(() -> pageState = PAGE_STATE_NORMAL)
        .start();
  }

  private void initInput() {
    ((EditText) findView(R.id.content_et)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send label is colorPrimary for non-blank text and blackA8 for empty or
        // whitespace-only text; submitComment repeats the blank check.
        if (!isDestroyed()) {
          TextView sendTv = (TextView) findView(R.id.send_tv);
          sendTv.setTextColor(android.support.v4.content.c_2.c(SendCommentActivity.this,
              StringUtils.nullIfBlank(s.toString()) == null ? R.color.blackA8 : R.color.colorPrimary));
        }
      }
    });
    // A reply shows the replied-to author's name in the hint.
    if (comment != null && !TextUtils.isEmpty(comment.getAuthorName())) {
      ((EditText) findView(R.id.content_et)).setHint(getString(R.string.comment_reply, comment.getAuthorName()));
    }
    setOnClickListeners(this, R.id.back_fl, R.id.send_fl, R.id.root);
  }

  private void initRecyclerView() {
    RecyclerView rv = (RecyclerView) findView(R.id.rv);
    // Four-column grid; the decoration gives each cell 7dp left and right and 8dp above.
    rv.setLayoutManager(new GridLayoutManager(this, 4));
    rv.a(new RecyclerView.h() {
      @Override
      public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.t state) {
        int padding = DisplayUtils.dp2px(7f, parent.getContext());
        outRect.set(padding, DisplayUtils.dp2px(8f, parent.getContext()), padding, 0);
      }
    });
    RecyclerUtils.setPadding(DisplayUtils.dp2px(8f, this), rv);
    adapter = new BaseRvAdapter<ImageItem>(images) {

      @Override
      public int getItemLayoutId(int type) {
        switch (type) {
          case 1:
            return R.layout.adapter_upload_image;
          case 2:
            return R.layout.adapter_uploaded_image;
          default:
            return -1;
        }
      }

      @Override
      public int getItemType(int pos, ImageItem item) {
        // Chosen by equality with EMPTY_IMAGE: type 1 is the add cell, type 2 an image cell.
        if (ObjectUtils.isEqual(item, EMPTY_IMAGE)) {
          return 1;
        } else {
          return 2;
        }
      }

      @Override
      public void bindItem(RvViewHolder rh, ImageItem li, int pos, int type) {
        switch (type) {
          case 1:
            rh.a_5.setOnClickListener((v) -> {
              // On API 23 and up, if READ_EXTERNAL_STORAGE reads as PERMISSION_DENIED, the
              // permission is handed over with code 0x1 and picking waits for
              // onRequestPermissionsResult.
              if (Build.VERSION.SDK_INT >= 23) {
                int state = android.support.v4.app.a_2.b(SendCommentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (state == PackageManager.PERMISSION_DENIED) {
                  android.support.v4.app.a_2.a(SendCommentActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0x1);
                  return;
                }
              }
              pickImages();
            });
            break;
          case 2:
            ImageLoader.with(SendCommentActivity.this)
                .b(li.uri)
                .a(R.drawable.place_holder_image)
                .a((ImageView) rh.getView(R.id.content_iv));
            rh.setOnClickListener((v) -> {
              // The position is looked up again on each click because earlier removals shift it.
              // If the list then has room and no add cell, it is appended, e.g. removing one of
              // nine images brings the add cell back.
              int pos1 = images.indexOf(li);
              if (pos1 >= 0) {
                images.remove(pos1);
                f(pos1);
                if (images.size() < 9 && !images.contains(EMPTY_IMAGE)) {
                  images.add(EMPTY_IMAGE);
                  e(images.size() - 1);
                }
              }
            }, R.id.remove_fl);
            // Retry is wired for every image cell, but retry_fl is visible only in state 2.
            rh.setOnClickListener((v) -> retryUpload(li), R.id.retry_fl);
            int[] changeAbleViews;
            // State 0 shows only loading, 1 only remove, 2 retry and remove; any other state
            // returns, leaving visibility as it was.
            switch (li.state) {
              case 0:
                rh.setGone(R.id.remove_fl, R.id.retry_fl);
                changeAbleViews = new int[]{R.id.loading_fl};
                break;
              case 1:
                rh.setGone(R.id.loading_fl, R.id.retry_fl);
                changeAbleViews = new int[]{R.id.remove_fl};
                break;
              case 2:
                rh.setGone(R.id.loading_fl);
                changeAbleViews = new int[]{R.id.retry_fl, R.id.remove_fl};
                break;
              default:
                return;
            }
            rh.setVisible(changeAbleViews);
            break;
          default:
            break;
        }
      }
    };
    rv.setAdapter(adapter);
  }

  private void pickImages() {
    // The placeholder is not counted. E.g. 3 images plus placeholder (size 4) allows 9 - 3 = 6
    // picks; at nine images no picker opens.
    int size = 9 - (images.size() - (images.contains(EMPTY_IMAGE) ? 1 : 0));
    if (size > 0) {
      ImagePicker.pick(size, REQUEST_CODE_CHOOSE, this);
    }
  }

  private void confirmExit() {
    if (!isDestroyed() && pageState == PAGE_STATE_NORMAL) {
      boolean hasContent = StringUtils.nullIfBlank(((EditText) findView(R.id.content_et)).getText().toString()) != null;
      // The placeholder alone does not count as an image.
      boolean hasImage = images.contains(EMPTY_IMAGE) ? images.size() > 1 : images.size() > 0;
      if (!hasContent && !hasImage) {
        exitWithAnimation();
        return;
      }
      // With text or images present, exitWithAnimation runs only from the handler tied to
      // R.string.dialog_ok; the dialog_cancel handler is empty.
      new android.support.v7.app.b_2.a_2(this)
          .a(R.string.exit_confirm)
          .a(R.string.dialog_ok, (dialog, which) -> exitWithAnimation())
          .b(R.string.dialog_cancel, (dialog, which) -> {
          })
          .c();
    }
  }

  private void submitComment() {
    // Returns without sending if the login check fails.
    if (!coreService.checkLogin(this)) {
      return;
    }
    String content = StringUtils.nullIfBlank(((EditText) findView(R.id.content_et)).getText().toString());
    // Blank or whitespace-only text sends nothing and shows no message.
    if (content == null) {
      return;
    }
    List<String> imageUrls = new ArrayList<>(9);
    for (ImageItem item : images) {
      if (ObjectUtils.isEqual(item, EMPTY_IMAGE)) {
        continue;
      }
      int tipStrRes;
      // Any image still uploading (0) or failed (2) stops the whole send with a matching toast;
      // uploaded URLs are kept in grid order.
      switch (item.state) {
        case 1:
          imageUrls.add(item.url);
          continue;
        case 0:
          tipStrRes = R.string.comment_uploading_image;
          break;
        case 2:
          tipStrRes = R.string.comment_upload_image_fail;
          break;
        default:
          continue;
      }
      ToastUtils.show(tipStrRes, this);
      return;
    }
    SendCommentReq req = new SendCommentReq();
    req.content = content;
    // parentId is set only when replying to a comment with a positive id; the empty Comment from
    // parseIntent leaves it unset.
    if (comment != null && comment.getId() > 0) {
      req.parentId = comment.getId();
    }
    req.images = imageUrls;
    // The lambda given to b dismisses this dialog.
    Dialog dialog = LoadingDialog.show(R.string.sending_comment, this);
    addDisposable(coreService.sendComment(comment.getPostId(), req)
        .b(a.a.i.a_2.b())
        .a(a.a.a.b.a_2.a())
        .b(() -> {
          dialog.dismiss();
        })
        .a((newComment) -> {
          ToastUtils.showFormatted(R.string.comment_success, this, new Object[0]);
          // The returned comment gets the local URL list and display text with an author mention
          // when replying; listeners of CommentEvent receive it before the screen finishes.
          newComment.setImage(imageUrls);
          newComment.setViewContent(TextUtils.isEmpty(comment.getAuthorName()) ? newComment.getContent() : MentionFormatter.format(newComment.getContent(), comment.getAuthorName()));
          org.greenrobot.eventbus.c_2.a().d(new CommentEvent(comment.getPostId(), newComment, 0));
          finish();
          coreService.reportAction(3, comment.getPostId(), null);
        }, (error) -> {
          // An HTTP error body is parsed as ErrorResponse and its message shown. A parse failure
          // or empty message falls through to the generic send_comment_fail toast, as do all other
          // errors.
          if (error instanceof HttpException) {
            ErrorResponse r = null;
            try {
              r = (ErrorResponse) JsonUtils.fromJson(((HttpException) error).response().errorBody().string(), (Type) ErrorResponse.class);
            } catch (Exception ignored) {
            }
            if (null != r && !TextUtils.isEmpty(r.getError())) {
              ToastUtils.showText(r.getError(), this);
              return;
            }
          }
          ToastUtils.showFormatted(R.string.send_comment_fail, this, new Object[0]);
        }));
  }
}
