/*
 * Previews a share card over a translucent backdrop and lets the user share or save it. The image
 * comes either as a URI in the intent or is generated by ImageService from a post and an optional
 * comment. loadImage then decodes a downsampled bitmap off the main thread, and showEnterAnimation
 * slides it in. Share buttons go through onClick, which may first save the card (asking for
 * storage permission, with the result resuming the same share type) before shareCard dispatches
 * per channel. dismiss plays an exit animation before finishing, and onDestroy recycles the bitmap
 * and deletes the image when a post was given.
 */
package com.renmerel.activitys.core.ui.activity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.service.ImageService;
import com.renmerel.activitys.core.service.impl.ServiceFactory;
import com.renmerel.activitys.core.ui.widget.CardImageView;
import app.log.Logger;
import app.util.DisplayUtil;
import com.renmerel.android.common.util.StatusBarUtils;
import app.util.ToastUtils;
import com.renmerel.android.common.wx.WxHelper;
import com.renmerel.android.common.wx.event.WxResultEvent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡片预览
 */
public class CardPreviewActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Source of the card, either taken from the intent or set when the generated image arrives.
     * Every share button is ignored while it is null.
     */
    private Uri imageUri;
    /**
     * Decoded, downsampled card. It is written on an io thread in loadImage, read on the main
     * thread afterwards and recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Created in showEnterAnimation and null until then, which makes dismiss finish without an
     * exit animation.
     */
    private CardImageView imageView;
    private ColorDrawable background;
    /**
     * Kept so dismiss can ignore repeated calls while the exit animation is running.
     */
    private AnimatorSet exitAnimator;
    /**
     * Save toggle, on by default; while on, every share first saves the card to storage.
     */
    private boolean saveSelected;

    /**
     * Absolute path of the last saved copy. QQ Zone sharing needs it, so a save is forced while it
     * is null.
     */
    private String imagePath;
    private ImageService imageService;
    private Post post;
    private Comment comment;

    public CardPreviewActivity() {
        imageService = ServiceFactory.getImageService();
        saveSelected = true;
    }

    /**
     * Maps share type 1..5 to a channel: 1 WeChat chat, 2 WeChat moments, 3 Weibo, 4 opening the
     * image in another app, 5 QQ Zone. All but Weibo reach the shared analytics call with their
     * channel name. Weibo tracks its own event and returns, and any other type returns without
     * tracking.
     */
    private void shareCard(int type) {
        // Nothing can be shared until loadImage has decoded the bitmap.
        if (bitmap == null) {
            return;
        }
        // Default channel name, kept as-is for type 1.
        String channel = "WeChatFriend";
        switch (type) {
            case 1:
                Toast.makeText(this, R.string.shareing_wechat, Toast.LENGTH_SHORT).show();
                // The second argument picks the WeChat target: 0 here for a chat, 1 in the moments
                // case below.
                WxHelper.shareImage(bitmap, 0, CardPreviewActivity.this);
                break;
            case 2:
                Toast.makeText(this, R.string.shareing_wechat_moment, Toast.LENGTH_SHORT).show();
                WxHelper.shareImage(bitmap, 1, CardPreviewActivity.this);
                channel = "WechatPYQ";
                break;
            case 3:
                // Without a Weibo handler from the base class, Weibo sharing is skipped without
                // any message.
                if (weiboShareHandler == null) {
                    return;
                }

                Toast.makeText(this, R.string.shareing_weibo, Toast.LENGTH_SHORT).show();
                try {
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(bitmap);
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    weiboMessage.imageObject = imageObject;
                    weiboShareHandler.shareMessage(weiboMessage, false);

                    // Tracked here because this case returns before the shared tracking call, and
                    // only after shareMessage returns without throwing.
                    Analytics.getInstance().trackEvent("SharePage_List",
                            "ClickShareCardButton",
                            "Weibo");
                } catch (Exception e) {
                    // Failures are only logged, and the method returns without tracking.
                    Logger.error("app.core", e);
                }
                return;
            case 4:
                channel = "More";
                viewCardImage();
                break;
            case 5:
                Toast.makeText(this, R.string.shareing_qq_moment, Toast.LENGTH_SHORT).show();
                channel = "QQZone";
                // QQ Zone takes a local file path rather than the bitmap, so imagePath must
                // already have been set by saveCard; onClick forces a save for this case.
                Bundle imageBundle = new Bundle();
                imageBundle.putInt(
                        "req_type",
                        3);
                imageBundle.putStringArrayList(
                        "imageUrl",
                        Lists.newArrayList(imagePath));
                // This activity is also passed as the listener for the publish result.
                tencent.publishToQzone(this, imageBundle, this);
                break;
            default:
                return;
        }
        Analytics.getInstance().trackEvent("SharePage_List",
                "ClickShareCardButton",
                channel);
    }

    /**
     * Decodes the card in two passes on an io thread. The first pass reads only the bounds; the
     * second decodes the pixels with a sample size that fits the image into the space above the
     * operation panel. Success starts the enter animation; any failure shows a toast, sets
     * RESULT_CANCELED and dismisses.
     */
    private void loadImage() {
        if (imageUri == null) {
            return ;
        }
        addDisposable(
            Observable.create((ObservableOnSubscribe<Object>) e -> {
                InputStream is = null;
                try {
                    is = CardPreviewActivity.this
                            .getContentResolver()
                            .openInputStream(imageUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    // The bounds pass consumes the stream, so a fresh one is opened below for the
                    // real decode.
                    is.close();

                    // 大小
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    // Read from the view on the io thread; before the layout has been measured
                    // this is 0.
                    int operationPanelHeight =
                            findView(R.id.operationPanel).getHeight();
                    // Usable height is 89.4% of the screen minus the panel, the same formula
                    // showEnterAnimation uses.
                    int maxHeight = (int) (DisplayUtil.getScreenHeight(CardPreviewActivity.this) *
                            0.894f - operationPanelHeight);
                    if (maxHeight < options.outHeight) {
                        // Rounds up so the decoded height fits within maxHeight. For example,
                        // outHeight 4000 and maxHeight 1500 give ceil(2.67) = 3. BitmapFactory may
                        // further round non-power-of-two sample sizes down.
                        ops.inSampleSize = (int) Math.ceil((double) options.outHeight / maxHeight);
                    } else {
                        ops.inSampleSize = 1;
                    }

                    // 解析
                    is = CardPreviewActivity.this
                            .getContentResolver()
                            .openInputStream(imageUri);
                    // bitmap is assigned here, off the main thread, before onNext hands control to
                    // the main-thread subscriber.
                    bitmap = BitmapFactory.decodeStream(is, null, ops);
                    if (bitmap == null) {
                        // A null decode is turned into an error so the failure path runs.
                        throw new Exception(String.format("加载分享卡片失败, %s", imageUri));
                    }
                    e.onNext(true);
                    e.onComplete();
                } catch (Exception e1) {
                    Logger.error("app.core", e1);
                    // Errors reach onError and thus the toast-and-dismiss handler below.
                    e.onError(e1);
                } finally {
                    // Closes the second stream; the first was closed right after the bounds pass.
                    // Errors from close are ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e2) {
                        // noop
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(r -> {
                showEnterAnimation();
            }, e -> {
                ToastUtils.showFormattedToast(R.string.share_card_not_exist, this);
                setResult(Activity.RESULT_CANCELED);
                dismiss();
            }));
    }

    /**
     * Builds the card view in code at 60% of the screen width, scaled by width and capped to the
     * space above the operation panel, starting just above the top edge. It then slides and fades
     * in the card together with the panel over 350 ms.
     */
    private void showEnterAnimation() {
        if (bitmap == null) {
            return ;
        }

        int screenWidth = DisplayUtil.getScreenWidth(this);
        int screenHeight = DisplayUtil.getScreenHeight(this);

        View operationPanel = findView(R.id.operationPanel);

        int initWidth = (int) (screenWidth * 0.6f);

        float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        // Height keeps the bitmap's aspect ratio at that width. For example, a 1000×2500 bitmap on
        // a 1080-wide screen gives width 648 and height 1620.
        int initHeight = (int) (initWidth / bitmapRatio);

        int showHeightByOperationPanelHeight = (int) (screenHeight *
                0.894f - operationPanel.getHeight());
        // The view height is the smaller of the full card height and the space left above the
        // panel.
        int showHeight = Math.min(showHeightByOperationPanelHeight, initHeight);

        imageView = new CardImageView(this);
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        // Scrolling is enabled only when the full-width card is taller than that space.
        imageView.setScrollable(initHeight > showHeightByOperationPanelHeight);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                initWidth,
                showHeight);
        imageView.setLayoutParams(lp);
        // Centres the card horizontally, e.g. (1080 - 648) / 2 = 216 px.
        imageView.setTranslationX((float) (screenWidth - initWidth) /
                2.0f);
        // Starts fully above its resting place so the move animation slides it down into view.
        imageView.setTranslationY(-showHeight);
        ((ViewGroup) findView(R.id.root)).addView(imageView);

        // 按宽度缩放图片
        float scale = (float) initWidth / bitmap.getWidth();
        // The same factor is used on both axes, so the image fills the view width and any extra
        // height extends below, reachable by scrolling.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        imageView.setImageMatrix(matrix);

        AnimatorSet move = new AnimatorSet();
        // The final Y centres the card within the free area and adds a top margin of 5.3% of the
        // screen height.
        float showHeightByBitmap = (showHeightByOperationPanelHeight - showHeight) / 2.0f +
                screenHeight * 0.053f;
        // The panel moves back to translationY 0 from wherever it currently sits.
        move.play(ObjectAnimator.ofFloat(
                imageView,
                "translationY",
                imageView.getTranslationY(),
                showHeightByBitmap))
                .with(ObjectAnimator.ofFloat(
                        operationPanel,
                        "translationY",
                        operationPanel.getTranslationY(),
                        0));
        // Overshoot tension 1 makes the slide pass its target slightly and settle back.
        move.setInterpolator(new OvershootInterpolator(1));

        AnimatorSet visible = new AnimatorSet();
        visible.play(ObjectAnimator.ofFloat(
                imageView,
                "alpha",
                new float[]{0.1f, 1f}))
                .with(ObjectAnimator.ofFloat(
                        operationPanel,
                        "alpha",
                        new float[]{0.1f, 1f}));

        AnimatorSet doubleAnim = new AnimatorSet();
        doubleAnim.play(move).with(visible);
        // The duration set on the outer set applies 350 ms to each child animation.
        doubleAnim.setDuration(350);
        doubleAnim.start();
    }

    /**
     * Plays the exit animation and finishes when it ends; without a card view it finishes at once.
     * Calls made while the exit animation runs are ignored, so repeated taps or back presses do
     * not restart it.
     */
    private void dismiss() {
        if (exitAnimator != null && exitAnimator.isRunning()) {
            return;
        }

        if (imageView != null) {
            View operationPanel = findView(R.id.operationPanel);

            AnimatorSet move = new AnimatorSet();
            // Moves the card up past its own height to -(translationY + height), e.g. from 100
            // with height 1500 to -1600, while the panel drops by its own height.
            move.play(ObjectAnimator.ofFloat(
                    imageView,
                    "translationY",
                    imageView.getTranslationY(),
                    (imageView.getTranslationY() + imageView.getHeight()) * -1))
                    .with(ObjectAnimator.ofFloat(
                            operationPanel,
                            "translationY",
                            operationPanel.getTranslationY(),
                            operationPanel.getHeight()));
            move.setInterpolator(new AnticipateInterpolator(1));
            move.setDuration(350);

            AnimatorSet visible = new AnimatorSet();
            visible.play(ObjectAnimator.ofFloat(
                    imageView,
                    "alpha",
                    new float[]{1f, 0f}))
                    .with(ObjectAnimator.ofFloat(
                            operationPanel,
                            "alpha",
                            new float[]{1f, 0f}));
            // The fade starts 150 ms in and lasts 200 ms, so it ends together with the 350 ms
            // move.
            visible.setStartDelay(150);
            visible.setDuration(200);

            exitAnimator = new AnimatorSet();
            exitAnimator.play(move).with(visible);
            exitAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The activity may already be destroyed when the animation ends; in that case
                    // nothing more is done.
                    if (!isDestroyed()) {
                        CardPreviewActivity.this.finish();
                        // Uses the fade-out transition for the closing activity.
                        CardPreviewActivity.this.overridePendingTransition(R.anim.empty, R
                                .anim.share_card_fade_out);
                    }
                }

            });
            exitAnimator.start();
        } else {
            finish();
            overridePendingTransition(R.anim.empty, R
                    .anim.share_card_fade_out);
        }
    }

    /**
     * Copies the card to storage through ImageService on the calling thread and reports the result
     * in a toast. On success the saved path becomes imagePath, which QQ Zone sharing relies on.
     */
    private void saveCard() {
        if (imageUri == null || imageService == null) {
            return ;
        }

        File file = imageService.saveImage(imageUri, this);
        String tip;
        if (file != null) {
            tip = getString(R.string.share_card_save_to, file.toString());
        } else {
            tip = getString(R.string.share_card_save_fail);
        }
        Toast.makeText(CardPreviewActivity.this, tip, Toast.LENGTH_SHORT).show();
        if (file != null) {
            imagePath = file.getAbsolutePath();
        }
    }

    /**
     * Opens the card in an external viewer, granting it temporary read access to the URI. If no
     * app can handle it, a toast is shown instead.
     */
    private void viewCardImage() {
        if (imageUri == null) {
            return ;
        }

        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(imageUri, "image/jpeg");
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showFormattedToast(R.string.card_throw_fail, this);
        }

    }

    /**
     * A URI in the intent means an existing image; otherwise POST, and optionally COMMENT, are
     * used in initViews to generate one.
     */
    @Override
    protected void parseIntent(Intent intent) {
        imageUri = intent.getParcelableExtra("BUNDLE_KEY_ENTITY");
        post = intent.getParcelableExtra("POST");
        comment = intent.getParcelableExtra("COMMENT");
    }

    /**
     * A successful share through the base class reports RESULT_OK and closes without the exit
     * animation.
     */
    @Override
    public void onShareSuccess() {
        super.onShareSuccess();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initViews() {
        //半透明背景
        background = new ColorDrawable();
        // Black at alpha 230 of 255, about 90% opaque.
        background.setColor(Color.argb(230, 0, 0, 0));
        findView(R.id.root).setBackground(background);

        //开始加载
        if (imageUri != null) {
            // 加载指定图片
            loadImage();
        } else if (post != null) {
            // 创建并加载
            Map<String, Object> createParams = new HashMap<>();
            if (comment != null) {
                createParams.put("comment", comment);
            }
            // Generates the card from the post off the main thread, then loads the returned URI
            // the same way as one given in the intent. On failure the same toast, RESULT_CANCELED
            // and dismiss path as in loadImage runs. When neither a URI nor a post was given,
            // nothing is loaded.
            addDisposable(imageService.createCardImage(post, createParams, this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Uri>) entity -> {
                        imageUri = entity;
                        loadImage();
                    }, throwable -> {
                        ToastUtils.showFormattedToast(R.string.share_card_not_exist, this);
                        setResult(Activity.RESULT_CANCELED);
                        dismiss();
                    }));
        }

        //存
        setOnClickListeners(v -> {
            // Each tap flips the flag and the visuals: a red circle with the check icon when
            // saving, an empty black circle otherwise.
            saveSelected = !saveSelected;

            if (saveSelected) {
                showViews(R.id.saveIv);
                findView(R.id.saveFl)
                        .setBackgroundResource(R.drawable.bg_circle_red);
            } else {
                findView(R.id.saveFl)
                        .setBackgroundResource(R.drawable.bg_circle_empty_black_a8);
                hideViews(R.id.saveIv);
            }
        }, R.id.saveLl);

        //退出
        setOnClickListeners(v -> {
            // Tapping the root backdrop dismisses the preview; the card view is clickable, so taps
            // on the card itself do not reach this listener.
            dismiss();
        }, R.id.root);

        //拉起分享
        setOnClickListeners(this,
                R.id.wechat,
                R.id.wechatMoment,
                R.id.weibo,
                R.id.more,
                R.id.qzone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_preview;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Back cancels and goes through the animated dismiss rather than finishing directly.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        dismiss();
    }

    /**
     * Maps the tapped button to share type 1..5. It saves before sharing when saving is selected,
     * or for QQ Zone when no saved path exists yet. Without storage permission it requests it with
     * the share type as the request code, and onRequestPermissionsResult resumes that type;
     * otherwise save and share run right away.
     */
    @Override
    public void onClick(View v) {
        // With no card yet, every share button is ignored.
        if (imageUri == null) {
            return ;
        }

        boolean saveLocally = saveSelected;
        int shareType = 0;
        if (v.getId() == R.id.wechat) {
            //微信
            shareType = 1;
        } else if (v.getId() == R.id.wechatMoment) {
            //朋友圈
            shareType = 2;
        } else if (v.getId() == R.id.weibo) {
            shareType = 3;
        } else if (v.getId() == R.id.more) {
            //更多
            shareType = 4;
        } else if (v.getId() == R.id.qzone) {
            shareType = 5;
            //QQ 空间分享需要本地图片路径
            if (imagePath == null) {
                saveLocally = true;
            }
        }

        // Any other view leaves the type at 0 and does nothing.
        if (shareType > 0) {
            if (saveLocally) {
                //保存卡片前申请存储权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            shareType);
                } else {
                    saveCard();
                    shareCard(shareType);
                }
            } else {
                shareCard(shareType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the fade-in transition used when this activity opens.
        overridePendingTransition(R.anim.share_card_fade_in, R.anim.empty);
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTranslucentStatus(CardPreviewActivity.this);
        StatusBarUtils.setTranslucentNavigation(this);
        setSwipeBackEnabled(false);

        // Clears the window and decor backgrounds so the translucent backdrop set in initViews is
        // the only background drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles the decoded bitmap to free its pixels, and clears the field so later checks see
        // null.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

        // Deletes the image whenever a post was passed in, which covers cards generated here; with
        // only a URI in the intent, the image is kept.
        if (post != null && imageUri != null) {
            imageService.deleteImage(imageUri, this);
        }
        imageView = null;
        imageUri = null;
        exitAnimator = null;
    }

    /**
     * A successful WeChat result, delivered on the main thread, sets RESULT_OK and closes; a
     * failed one leaves the preview open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxResultEvent resultEvent) {
        if (resultEvent.success) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Request codes 1..5 are the share types from onClick. Save and share resume only when the
        // first permission is granted; a denial does nothing.
        if (requestCode >= 1 && requestCode <= 5 &&
                grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //成功时才触发操作
            saveCard();
            shareCard(requestCode);
        }
    }

}
