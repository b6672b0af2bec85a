/*
 * Shows a share sheet pinned to the bottom of the screen for one entity taken from the launching
 * intent: a Post, Column, Link or a plain String tag. setupLayout and every click handler read
 * entity, so readIntentExtras must fill it before bindListeners runs. setupLayout hides the
 * buttons that do not apply and, for a Post, requests a share card whose Uri is kept in cardUri
 * for the preview button. Each share handler checks the type of entity in the same branch order,
 * builds a payload for its target and records an analytics event. For Weibo this happens only when
 * weiboApi exists.
 */
package com.renmerel.activitys.core.ui.activity;

import a.a.j_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Lists;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.glide.GlideHelper;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Link;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Vote;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.impl.ServiceFactory;
import com.renmerel.activitys.core.ui.widget.ShareCardPreviewLayout;
import com.renmerel.android.common.util.ActivityNavigator;
import com.renmerel.android.common.util.TextViewUtils;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.wx.WxShare;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity {
    /**
     * Stays null until the card request started in setupLayout succeeds. Until then the share-card
     * button shows a toast instead of opening the preview.
     */
    private Uri cardUri = null;
    /**
     * Holds a Post, Column or Link when the extra was parcelable, and a String tag otherwise. For
     * any other type, or null, the share handlers build no payload.
     */
    private Object entity;
    /**
     * Used only by createCardUri, which runs only for a Post entity.
     */
    private UserService cardService = ServiceFactory.getUserService();

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // The parcelable form is tried first. A String stored under the same key reads as null
        // here and is picked up by the fallback below.
        entity = intent.getParcelableExtra("BUNDLE_KEY_ENTITY");
        if (entity == null) {
            entity = intent.getStringExtra("BUNDLE_KEY_ENTITY");
        }
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so that it replaces the default close
        // transition.
        super.finish();
        overridePendingTransition(0, R.anim.fade_down_out);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        Analytics.trackPage("SharePage");

        // Runs before the clicks below are bound, so the share-card button and the grid layout are
        // ready first.
        setupLayout();

        bindClick(v -> {
            onWechatClick(v);
        }, R.id.wechat_ll);
        bindClick(v -> {
            onWechatMomentClick(v);
        }, R.id.wechat_moment_ll);
        bindClick(v -> {
            onWeiboClick(v);
        }, R.id.weibo_ll);
        bindClick(v -> {
            onQQMomentClick(v);
        }, R.id.qq_moment_ll);
        bindClick(v -> {
            onMoreClick(v);
        }, R.id.more_ll);
        bindClick(v -> {
            finish();
        }, R.id.cancel_fl);
        bindClick(v -> {
            // This button is hidden by setupLayout unless entity is a Link, so this guard only
            // matters if the view is shown some other way.
            if (!(entity instanceof Link)) {
                return;
            }
            String url = ((Link) entity).b();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The resolveActivity check skips the launch when no app handles the URI, which
                // would otherwise throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }, R.id.action_view_ll);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 0 are consumed here and never reach the superclass. A RESULT_OK
        // closes the sheet, and any other result leaves it open.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate so that it applies to this activity's
        // opening transition.
        overridePendingTransition(R.anim.activity_share_open_in, 0);
        super.onCreate(savedInstanceState);

        // These window attributes turn the activity into a sheet at the bottom: full width, as
        // tall as its content, with gravity at the bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        setTransparentStatusBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the references so that later callbacks find null and take none of the share
        // branches.
        entity = null;
        cardUri = null;
        cardService = null;
    }

    public void onMoreClick(View view) {
        Toast.makeText(this, R.string.shareing_more, Toast.LENGTH_SHORT).show();

        // Stays null for a Column whose type is neither 0 nor 1, and for unknown entity types. In
        // that case no send intent is built, but the toast and the analytics event still happen.
        String message = null;
        if (entity instanceof Post) {
            Post post = (Post) entity;

            // Produces "title @site(url)", using the fixed site address when the post has no URL.
            // For example, a post titled "A" with an empty URL gets that default address in the
            // parentheses.
            message = String.format("%s @资讯站(%s)", post.getTitle(), !TextUtils.isEmpty(post.getPostUrl())
                    ? post.getPostUrl()
                    : "http://www.news.example");
        } else if (entity instanceof Column) {
            Column column = (Column) entity;

            // Type 1 shares authorUrl and type 0 shares postUrl. The same type split appears in
            // every share handler.
            if (column.type == 1) {
                message = String.format("%s @资讯站(%s)", column.name, !TextUtils.isEmpty(column.authorUrl) ? column.authorUrl : "http://www.news.example");
            } else if (column.type == 0) {
                message = String.format("%s @资讯站(%s)", column.name, !TextUtils.isEmpty(column.postUrl) ? column.postUrl : "http://www.news.example");
            }
        } else if (entity instanceof String) {
            String tag = (String) entity;
            String url = "https://www.news.example/tags/" + tag;
            message = String.format("%s @资讯站(%s)", tag, url);
        } else if (entity instanceof Link) {
            // For a Link, only the value of b() is sent, with no title text.
            message = ((Link) entity).b();
        }

        if (message != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        Analytics.trackEvent("SharePage_List", "ClickShareLinkButton", "More");
    }

    public void onQQMomentClick(View view) {
        ToastUtils.showToast(R.string.shareing_qq_moment, this);

        // Only a matched branch adds keys. The size check further down therefore skips the QQ call
        // when no branch matched, for example when a Column's type is neither 0 nor 1.
        Bundle bundle = new Bundle();
        if (entity instanceof Post) {
            Post post = (Post) entity;
            bundle.putInt("req_type", 1);
            bundle.putString("title", post.getTitle());
            bundle.putString("summary", post.getExcerpt());
            bundle.putString("targetUrl", !TextUtils.isEmpty(post.getPostUrl()) ? post.getPostUrl() : "http://www.news.example");
            // imageUrl is added only when a cover exists. The tag and Link branches below pass an
            // empty list instead.
            if (!TextUtils.isEmpty(post.getCoverImg())) {
                bundle.putStringArrayList("imageUrl", Lists.newArrayList(post.getCoverImg()));
            }
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            if (column.type == 1) {
                bundle.putInt("req_type", 1);
                bundle.putString("title", getString(R.string.share_suggest, column.name));
                bundle.putString("summary", column.description);
                bundle.putString("targetUrl", !TextUtils.isEmpty(column.authorUrl) ? column.authorUrl : "http://www.news.example");
                bundle.putStringArrayList("imageUrl", Lists.newArrayList(column.avatarImg));
            } else if (column.type == 0) {
                bundle.putInt("req_type", 1);
                bundle.putString("title", getString(R.string.share_suggest, column.name));
                bundle.putString("summary", column.description);
                bundle.putString("targetUrl", !TextUtils.isEmpty(column.postUrl) ? column.postUrl : "http://www.news.example");
                bundle.putStringArrayList("imageUrl", Lists.newArrayList(column.icon));
            }
        } else if (entity instanceof String) {
            String tag = (String) entity;
            bundle.putInt("req_type", 1);
            bundle.putString("title", getString(R.string.share_suggest, tag));
            bundle.putString("summary", getString(R.string.share_what_you_need_is_here));
            bundle.putString("targetUrl", "https://www.news.example/tags/" + tag);
            bundle.putStringArrayList("imageUrl", Lists.newArrayList());
        } else if (entity instanceof Link) {
            Link link = (Link) entity;

            bundle.putInt("req_type", 1);
            bundle.putString("title", link.a());
            bundle.putString("summary", "");
            bundle.putString("targetUrl", link.b());
            bundle.putStringArrayList("imageUrl", Lists.newArrayList());
        }

        if (bundle.size() > 0) {
            qqApi.a(this, bundle, this);
        }
        Analytics.trackEvent("SharePage_List", "ClickShareLinkButton", "QQZone");
    }

    public void onWechatClick(View view) {
        Toast.makeText(this, R.string.shareing_wechat, Toast.LENGTH_SHORT).show();

        if (entity instanceof Post) {
            Post post = (Post) entity;
            // Identical to onWechatMomentClick except for the int argument: this handler passes 0
            // and the moment handler passes 1. A fresh thumbnail is encoded on each click and may
            // be null if encoding failed.
            WxShare.shareWebpage(!TextUtils.isEmpty(post.getPostUrl()) ? post.getPostUrl() : "http://www.news.example", post.getTitle(), post.getExcerpt(), loadThumbnailBytes(this), 0, this);
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            if (column.type == 1) {
                // A type-1 column uses its signature as the description, while type 0 below uses
                // its description field.
                WxShare.shareWebpage(!TextUtils.isEmpty(column.authorUrl) ? column.authorUrl : "http://www.news.example", getString(R.string.share_suggest, column.name), column.signature, loadThumbnailBytes(this), 0, this);
            } else if (column.type == 0) {
                WxShare.shareWebpage(!TextUtils.isEmpty(column.postUrl) ? column.postUrl : "http://www.news.example", getString(R.string.share_suggest, column.name), column.description, loadThumbnailBytes(this), 0, this);
            }
        } else if (entity instanceof String) {
            String tag = (String) entity;
            WxShare.shareWebpage("https://www.news.example/tags/" + tag, getString(R.string.share_suggest, tag), getString(R.string.share_what_you_need_is_here), loadThumbnailBytes(this), 0, this);
        } else if (entity instanceof Link) {
            Link link = (Link) entity;
            WxShare.shareWebpage(link.b(), link.a(), "", loadThumbnailBytes(this), 0, this);
        }
        Analytics.trackEvent("SharePage_List", "ClickShareLinkButton", "WeChatFriend");
    }

    public void onWechatMomentClick(View view) {
        Toast.makeText(this, R.string.shareing_wechat_moment, Toast.LENGTH_SHORT).show();

        if (entity instanceof Post) {
            Post post = (Post) entity;
            WxShare.shareWebpage(!TextUtils.isEmpty(post.getPostUrl()) ? post.getPostUrl() : "http://www.news.example", post.getTitle(), post.getExcerpt(), loadThumbnailBytes(this), 1, this);
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            if (column.type == 1) {
                WxShare.shareWebpage(!TextUtils.isEmpty(column.authorUrl) ? column.authorUrl : "http://www.news.example", getString(R.string.share_suggest, column.name), column.signature, loadThumbnailBytes(this), 1, this);
            } else if (column.type == 0) {
                WxShare.shareWebpage(!TextUtils.isEmpty(column.postUrl) ? column.postUrl : "http://www.news.example", getString(R.string.share_suggest, column.name), column.description, loadThumbnailBytes(this), 1, this);
            }
        } else if (entity instanceof String) {
            String tag = (String) entity;
            WxShare.shareWebpage("https://www.news.example/tags/" + tag, getString(R.string.share_suggest, tag), getString(R.string.share_what_you_need_is_here), loadThumbnailBytes(this), 1, this);
        } else if (entity instanceof Link) {
            Link link = (Link) entity;
            WxShare.shareWebpage(link.b(), link.a(), "", loadThumbnailBytes(this), 1, this);
        }
        Analytics.trackEvent("SharePage_List", "ClickShareLinkButton", "WechatPYQ");
    }

    public void onWeiboClick(View view) {
        // When weiboApi is absent the handler returns before the toast and before the analytics
        // event.
        if (weiboApi == null) {
            return;
        }
        Toast.makeText(this, R.string.shareing_weibo, Toast.LENGTH_SHORT).show();

        if (entity instanceof Post) {
            Post post = (Post) entity;

            WeiboMultiMessage message = new WeiboMultiMessage();

            WebpageObject mediaObject = new WebpageObject();
            // Decodes the app icon on each click and uses it as the web card thumbnail.
            mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.renmerel));
            mediaObject.title = post.getTitle();
            mediaObject.description = post.getExcerpt();
            mediaObject.actionUrl = !TextUtils.isEmpty(post.getPostUrl()) ? post.getPostUrl() : "http://www.news.example";
            message.mediaObject = mediaObject;

            TextObject textObject = new TextObject();
            textObject.text = new StringBuilder()
                    .append(post.getTitle())
                    .append("(分享自 @资讯站)")
                    .toString();
            message.textObject = textObject;

            weiboApi.a(message, false);
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            if (column.type == 1) {
                WeiboMultiMessage message = new WeiboMultiMessage();

                TextObject textObject = new TextObject();
                // The post count comes from the KEY_POST_COUNT extra and defaults to 0 when the
                // launcher did not supply it.
                textObject.text = String.format(
                        "推荐你关注：%s\n已有 %s 人关注，发布了 %s 篇文章",
                        column.name,
                        column.subscribedCount,
                        getIntent().getLongExtra("KEY_POST_COUNT", 0L)
                );
                message.textObject = textObject;

                // With no KEY_LATEST_POST extra, the message carries only text and no web card.
                Post latestPost = getIntent().getParcelableExtra("KEY_LATEST_POST");
                if (latestPost != null) {
                    WebpageObject mediaObject = new WebpageObject();
                    mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.renmerel));
                    mediaObject.title = latestPost.getTitle();
                    mediaObject.description = latestPost.getExcerpt();
                    mediaObject.actionUrl = !TextUtils.isEmpty(latestPost.getPostUrl()) ? latestPost.getPostUrl() : "http://www.news.example";
                    message.mediaObject = mediaObject;

                    // textObject is already attached to the message, so appending to its text here
                    // still changes what is sent.
                    textObject.text += "\nTA 最新的一篇文章：";
                }

                weiboApi.a(message, false);
            } else if (column.type == 0) {
                WeiboMultiMessage message = new WeiboMultiMessage();

                TextObject textObject = new TextObject();
                textObject.text = String.format(
                        "推荐你看：%s(分享自 @资讯站)",
                        column.name
                );
                message.textObject = textObject;

                Post latestPost = getIntent().getParcelableExtra("KEY_LATEST_POST");
                if (latestPost != null) {
                    WebpageObject mediaObject = new WebpageObject();
                    mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.renmerel));
                    mediaObject.title = latestPost.getTitle();
                    mediaObject.description = latestPost.getExcerpt();
                    mediaObject.actionUrl = !TextUtils.isEmpty(latestPost.getPostUrl()) ? latestPost.getPostUrl() : "http://www.news.example";
                    message.mediaObject = mediaObject;

                    textObject.text += "\n最新的一篇文章：";
                }

                weiboApi.a(message, false);
            }
        } else if (entity instanceof String) {
            String tag = (String) entity;
            WeiboMultiMessage message = new WeiboMultiMessage();

            TextObject textObject = new TextObject();
            textObject.text = String.format(
                    "推荐你看：%s",
                    tag
            );
            message.textObject = textObject;

            Post latestPost = getIntent().getParcelableExtra("KEY_LATEST_POST");
            if (latestPost != null) {
                WebpageObject mediaObject = new WebpageObject();
                mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.renmerel));
                mediaObject.title = latestPost.getTitle();
                mediaObject.description = latestPost.getExcerpt();
                mediaObject.actionUrl = !TextUtils.isEmpty(latestPost.getPostUrl()) ? latestPost.getPostUrl() : "http://www.news.example";
                message.mediaObject = mediaObject;

                textObject.text += "\n最新的一篇文章：";
            }

            weiboApi.a(message, false);
        } else if (entity instanceof Link) {
            Link link = (Link) entity;

            WeiboMultiMessage message = new WeiboMultiMessage();

            WebpageObject mediaObject = new WebpageObject();
            mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.renmerel));
            mediaObject.title = link.a();
            // The Link branch sets no description, unlike the Post branch above.
            mediaObject.actionUrl = link.b();
            message.mediaObject = mediaObject;

            TextObject textObject = new TextObject();
            textObject.text = new StringBuilder()
                    .append(link.a())
                    .append("(分享自 @资讯站)")
                    .toString();
            message.textObject = textObject;

            weiboApi.a(message, false);
        }
        Analytics.trackEvent("SharePage_List", "ClickShareLinkButton", "Weibo");
    }

    /**
     * Returns the card request from cardService for a Post, and j_2.a() for any other entity.
     * setupLayout calls it only for a Post.
     */
    protected j_2<Uri> createCardUri() {
        if (entity instanceof Post) {
            Post post = (Post) entity;

            Map<String, Object> params = new HashMap<>();
            // Extra params are added only for "feature" posts. A "topic" feature takes a Comment
            // from BUNDLE_KEY_SECONDARY, and a "vote" feature takes a Vote. A secondary extra of
            // the wrong class is ignored, and the card is still requested with empty params.
            if (TextUtils.equals(post.getType(), "feature")) {
                if (TextUtils.equals(post.getFeatureType(), "topic")) {
                    Object object = getIntent().getParcelableExtra("BUNDLE_KEY_SECONDARY");
                    if (object instanceof Comment) {
                        params.put("comment", object);
                    }
                } else if (TextUtils.equals(post.getFeatureType(), "vote")) {
                    Object object = getIntent().getParcelableExtra("BUNDLE_KEY_SECONDARY");
                    if (object instanceof Vote) {
                        params.put("vote", object);
                    }
                }
            }
            return cardService.createCard(post, params, this);
        }
        return j_2.a();
    }

    private void setupLayout() {
        GridLayout gridLayout = findView(R.id.grid_layout);

        if (entity instanceof Post) {
            bindClick(v -> {
                if (cardUri != null) {
                    ActivityNavigator.start(CardPreviewActivity.class, cardUri, this);
                    // The sheet closes after starting the preview, so returning from the preview
                    // does not show the sheet again.
                    onBackPressed();
                } else {
                    Toast.makeText(this, R.string.share_card_not_exist, Toast.LENGTH_SHORT).show();
                }
            }, R.id.share_card_ll);
            // The returned subscription is handed to addSubscription. The success branch stores
            // the Uri for the preview button and loads the image into the preview; the error
            // branch only shows a toast and leaves cardUri null.
            addSubscription(createCardUri()
                    .b(a.a.i.a_2.b())
                    .a(a.a.a.b.a_2.a())
                    .a(
                            uri -> {
                                cardUri = uri;

                                final ShareCardPreviewLayout previewLayout = findView(R.id.preview_layout);
                                // The card is loaded as a Bitmap through a ViewTarget so that the
                                // bitmap can be handed to setPreviewBitmap, not set as an image
                                // drawable.
                                GlideHelper.with(this)
                                        .asBitmap()
                                        .load(cardUri)
                                        .into(new ViewTarget<View, Bitmap>(previewLayout) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                                previewLayout.setPreviewBitmap(resource);
                                            }
                                        });
                            },
                            error -> {
                                Toast.makeText(this, R.string.share_card_create_fail, Toast.LENGTH_SHORT).show();
                            }
                    )
            );
        } else {
            TextViewUtils.hide(findView(R.id.share_card_ll));
        }

        // The open-in-viewer action applies only to a Link.
        if (!(entity instanceof Link)) {
            TextViewUtils.hide(findView(R.id.action_view_ll));
        }

        // re-layout grid from left to right
        for (int i = 0, row = 1, col = 1; i < gridLayout.getChildCount(); i++) {
            // Every child is placed in turn, including ones hidden above. Rows and columns start
            // at 1, so with seven children the first three fill row 1, the next three fill row 2
            // and the seventh sits alone at row 3, column 1.
            View child = gridLayout.getChildAt(i);
            GridLayout.LayoutParams lp = (GridLayout.LayoutParams) child.getLayoutParams();
            lp.rowSpec = GridLayout.spec(row, 1, GridLayout.r);
            // The column weight of 1 shares the spare width among the three columns.
            lp.columnSpec = GridLayout.spec(col, 1, GridLayout.r, 1);
            child.setLayoutParams(lp);

            if (++col > 3) {
                row++;
                col = 1;
            }
        }
    }

    /**
     * Returns the app icon encoded as a JPEG at quality 100. The result is null if an IOException
     * occurs before toByteArray.
     */
    protected static byte[] loadThumbnailBytes(Context context) {
        Bitmap thumbnailBitmap = null;
        ByteArrayOutputStream outputStream = null;
        byte[] thumbBytes = null;
        try {
            thumbnailBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.renmerel);
            outputStream = new ByteArrayOutputStream();
            thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            thumbBytes = outputStream.toByteArray();
        } catch (IOException ignore) {
        } finally {
            // The stream is closed and the bitmap recycled whether or not encoding succeeded. The
            // returned byte array is the only output that outlives this call.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignore) {
                }
            }

            if (thumbnailBitmap != null) {
                try {
                    thumbnailBitmap.recycle();
                } catch (Exception ignore) {
                }
            }
        }
        return thumbBytes;
    }
}
