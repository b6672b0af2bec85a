/*
 * Shows one article: it reads the post id, secondary id and daily flag from the launching intent,
 * loads the post through ArticleService and renders its HTML in a WebView while placeholder rows
 * fill the screen. When the page finishes loading, onContentReady builds the rest of the screen
 * from the post that the load callback stored: a header chosen by post type, the toolbar with its
 * scroll-driven fade and hide, the tag chips, the clap widget, the child fragments and an ad. The
 * comment bar works before the post arrives and answers each tap with a loading toast until then.
 * The small int fields clapState, scrollState and collectState act as state machines that stop a
 * tap or scroll from starting a second animation or request while one is still running. Claps are
 * batched through the Handler and sent after one second with no further tap.
 */
package com.renmerel.activitys.module.article.ui.activity;

import a.a.j_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.core.ad.AdManager;
import com.renmerel.activitys.core.ad.model.Ad;
import com.renmerel.activitys.core.event.FontSizeChangedEvent;
import com.renmerel.activitys.core.event.HandClapEvent;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.event.SubscribeChangedEvent;
import com.renmerel.activitys.core.glide.a_2;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.HandClapRecord;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.service.ArticleService;
import com.renmerel.activitys.core.service.impl.ArticleServiceImpl;
import com.renmerel.activitys.core.stat.EventTracker;
import com.renmerel.activitys.core.ui.activity.BrowserActivity;
import com.renmerel.activitys.core.ui.activity.CardPreviewActivity;
import com.renmerel.activitys.core.ui.activity.ShareActivity;
import com.renmerel.activitys.core.ui.fragment.ArticleCommentFragment;
import com.renmerel.activitys.core.ui.fragment.TagPostsFragment;
import com.renmerel.activitys.core.ui.widget.HandClapFlowers;
import com.renmerel.activitys.core.ui.widget.badge.SubscribeBadge;
import com.renmerel.activitys.core.ui.widget.preview.ImagePreviewActivity;
import com.renmerel.activitys.core.util.DateUtils;
import com.renmerel.activitys.core.util.PostInfoFormatter;
import com.renmerel.activitys.core.util.VideoHtmlBuilder;
import com.renmerel.activitys.module.article.R;
import com.renmerel.activitys.module.article.ui.dialog.FontSizeDialog;
import com.renmerel.activitys.module.article.ui.fragment.AuthorFragment;
import com.renmerel.activitys.module.article.ui.fragment.MorePostsFragment;
import com.renmerel.activitys.module.article.ui.fragment.RelatedArticlesFragment;
import com.renmerel.activitys.module.article.ui.widget.TagTextView;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.debug.log.Logger;
import com.renmerel.android.common.route.Router;
import com.renmerel.android.common.ui.activity.FragmentActivity;
import com.renmerel.android.common.util.AppUtils;
import com.renmerel.android.common.util.ArrayUtils;
import com.renmerel.android.common.util.FragmentUtils;
import com.renmerel.android.common.util.IntentUtils;
import com.renmerel.android.common.util.ObjectUtils;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.StringUtils;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.util.ViewUtils;
import com.renmerel.android.common.widget.BlockLayout;
import com.renmerel.android.common.widget.FixedFrameLayout;
import com.renmerel.android.common.widget.scroll.AlphaScrollListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostActivity extends BaseActivity {

    /**
     * A link whose last path segment ends in one of these suffixes is treated as an image, and the
     * content WebView opens nothing for it.
     */
    public static final String[] imageSuffixes = {".bmp", ".jpg", ".jpeg", ".png", ".gif"};

    /**
     * Zero (the intent default) means no primary id was passed, so the post is looked up by
     * secondaryId instead.
     */
    long postId;
    private long secondaryId;
    /**
     * When true, the loaded post's type is overwritten with "daily", which selects the daily
     * header and the daily toolbar title.
     */
    boolean daily;
    /**
     * Null until the load succeeds, so every click handler that can fire before then checks it
     * first.
     */
    Post post;

    ArticleService articleService;
    /**
     * Compiled once here and reused for each image URL the WebView reports.
     */
    Pattern imgPattern;
    /**
     * Filled on the first image click and then kept, so later clicks reuse the list parsed from
     * the first click's JSON.
     */
    ArrayList<String> imageUrls;

    public PostActivity() {
        articleService = ArticleServiceImpl.getInstance();
        // Matches a URL that ends in "!" followed by digits and captures everything before the
        // "!". For example "pic.jpg!720" gives "pic.jpg", while "pic.jpg" does not match and is
        // left unchanged.
        imgPattern = Pattern.compile("^(.+)\\!\\d+$");
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        // The same bundle keys are reused with other meanings elsewhere in this class, for example
        // for the image list and start position sent to ImagePreviewActivity.
        postId = intent.getLongExtra("BUNDLE_KEY_ENTITY", 0L);
        secondaryId = intent.getLongExtra("BUNDLE_KEY_SECONDARY", 0L);
        daily = intent.getBooleanExtra("BUNDLE_KEY_DAILY", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    protected void initViews() {
        // 状态栏透明
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setDarkIcons(this);
        // 滑动返回
        com.f.a.e swipeBack = com.f.a.c_2.a(this);
        if (swipeBack != null) {
            swipeBack.a(new com.f.a.f() {
                @Override
                public void a() {
                }

                @Override
                public void a(float percent, int direction) {
                }

                // Only this callback does any work: it records the slide-back tracking event. The
                // other two callbacks are left empty.
                @Override
                public void b() {
                    EventTracker.track("ArticlePage_Topbar", "SlideBack");
                }
            });
        }
        // 修正 status bar 背景的高度
        View statusBarBg = findView(R.id.status_bar_bg);
        ViewGroup.LayoutParams statusBarBgParams = statusBarBg.getLayoutParams();
        // The status bar background view is sized to the real status bar height, because the
        // translucent status bar lets content draw underneath it.
        statusBarBgParams.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarBg.setLayoutParams(statusBarBgParams);

        // 加载占位视图
        fillLoadingPlaceholders();
        // 评论框
        bindCommentInfo();
        // 设置 WebView
        setupContentWebView();
        // 退出
        setClickListener(view -> {
            exitArticle();
            EventTracker.track("ArticlePage_Topbar", "ClickBackButton");
        }, R.id.back_fl);
        // 获取数据
        addDisposable((postId > 0L ? articleService.getPost(postId) : articleService.getPostBySecondaryId(secondaryId))
                .a(3L)
                .b(a.a.i.a_2.b())
                .a(a.a.a.b.a_2.a())
                .a(loadedPost -> {
                    // The post is stored before the HTML is loaded, because onPageFinished leads
                    // to onContentReady, which dereferences post right away.
                    post = loadedPost;
                    if (daily) {
                        post.setType("daily");
                    }
                    // This cap is used by the clap button to stop clapCount and clapDelta from
                    // growing past the server limit.
                    maxClapCount = post.getMaxLikeCount();
                    if (contentWebView != null) {
                        // The content goes in as a string with no base URL. When the WebView
                        // finishes this page, onContentReady builds the rest of the screen.
                        contentWebView.loadDataWithBaseURL(null, post.getContent(), "text/html", "UTF-8", null);
                    }
                }, throwable -> {
                    Logger.error("PostActivity", throwable);
                    ToastUtils.show(R.string.load_article_fail, this);
                })
        );
    }

    /**
     * 填充加载占位视图
     */
    private void fillLoadingPlaceholders() {
        final LinearLayout loadingLayout = (LinearLayout) findView(R.id.loading_ll);
        loadingLayout.setClickable(true);
        float loadingViewWidth = AppUtils.dpToPx(140, this);
        // Screen height minus 53% of the width, minus 20dp, minus four 140dp rows. For example,
        // with height 2400px, width 1080px and density 3, this gives 2400 − 572.4 − 60 − 1680 =
        // 87.6px.
        float leftSpan = AppUtils.getScreenHeight(this)
                - AppUtils.getScreenWidth(this) * 0.53F - AppUtils.dpToPx(20, this)
                - loadingViewWidth * 4;
        if (leftSpan > 0) {
            // The count is rounded up, so any positive leftover adds a whole row: 87.6 / 420 gives
            // one extra placeholder. When leftSpan is zero or negative, no row is added.
            int placeholderViewCount = (int) Math.ceil(leftSpan / loadingViewWidth);
            for (int index = 0; index < placeholderViewCount; index++) {
                loadingLayout.addView(
                        View.inflate(this, R.layout.activity_post_loading, null));
            }
        }
    }

    /**
     * 移除加载占位视图
     */
    private void removeLoadingView() {
        View loadingView = findView(R.id.loading_ll);
        // Removal only happens when the view still has a ViewGroup parent. The null check skips
        // the work when the view cannot be found.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    /**
     * 加载文章内容 Url
     */
    private void loadContentUrl(String url) {
        WebView contentWv = (WebView) findView(R.id.content_wv);
        if (contentWv != null && !TextUtils.isEmpty(url)) {
            contentWv.loadUrl(url);
        }
    }

    /**
     * 内容准备就绪
     */
    private void onContentReady() {
        // onPageFinished can arrive after the activity is destroyed, and in that case no views or
        // fragments are touched.
        if (isDestroyed()) return;
        // 去除加载占位符
        removeLoadingView();
        // 状态栏图标
        StatusBarUtils.setLightIcons(this);
        // Toolbar
        setupToolbar();
        // 设置数据
        bindCommentInfo();
        setupHeader();
        bindClapView();
        setupTags(post.getTags());
        // 插入 fragment
        e().a().a(R.id.author_fl, FragmentUtils.newInstance(AuthorFragment.class, post.getAuthorId(), this))
                .a(R.id.popular_comment_fl, ArticleCommentFragment.newInstance(post.getId()))
                .a(R.id.more_posts_fl, FragmentUtils.newInstance(MorePostsFragment.class, post.getColumn(), this))
                .a(R.id.related_article_fl, RelatedArticlesFragment.newInstance(post.getId()))
                .c();
        // 加载广告
        loadAdvert();
    }

    private void bindCommentInfo() {
        // Zero is shown while post is null.
        setViewText(R.id.comment_count, getString(R.string.comment_count,
                post != null ? post.getCommentCount() : 0));
        setClickListener(view -> {
            if (post != null) {
                // The "#" in the route template is replaced by the post id. For post 42 this opens
                // "send/42", and the next handler opens "42".
                Router.open("comment", "send/#".replace("#", String.valueOf(post.getId())), this);
                EventTracker.track("ArticlePage_Toolbar", "ClickSubmitComment");
            } else {
                ToastUtils.show(R.string.loading, this);
            }
        }, R.id.comment_box);
        setClickListener(view -> {
            if (post != null) {
                Router.open("comment", "#".replace("#", String.valueOf(post.getId())), this);
                EventTracker.track("ArticlePage_Toolbar", "ClickCommentButton");
            } else {
                ToastUtils.show(R.string.loading, this);
            }
        }, R.id.left_action_fl);
        setClickListener(view -> {
            if (post != null) {
                AppUtils.startWithEntity(ShareActivity.class, post, this);
                EventTracker.track("ArticlePage_Toolbar", "ClickShareButton");
            } else {
                ToastUtils.show(R.string.loading, this);
            }
        }, R.id.share_ll);
        // 收藏夹
        setViewText(R.id.comment_bar_favorite_count, getString(R.string.favorite_count,
                post != null ? post.getFavoriteCount() : 0L));
        // The favorite icon is updated only when the server's answer arrives. The count text above
        // comes from the post object as loaded.
        if (post != null) {
            addDisposable(articleService.isFavorited(post.getId())
                    .b(a.a.i.a_2.b())
                    .a(a.a.a.b.a_2.a())
                    .a(favorited -> {
                        post.setFavorited(favorited);
                        setImage(post.isFavorited() ? R.drawable.tabbar_collect_red : R.drawable.tabbar_collect,
                                R.id.comment_bar_favorite_iv);
                    }, throwable -> Logger.error("PostActivity", throwable))
            );
        }
        setClickListener(view -> {
            if (post == null) {
                ToastUtils.show(R.string.loading, this);
            } else if (articleService.checkLogin(this) && collectState == 0) {
                boolean favorited = post.isFavorited();
                addDisposable((favorited ? articleService.unfavorite(post.getId()) : articleService.favorite(post.getId()))
                        .b(a.a.i.a_2.b())
                        .a(a.a.a.b.a_2.a())
                        .b(disposable -> collectState = 1)
                        .c(() -> collectState = 0)
                        .a(() -> {
                            post.setFavorited(!favorited);
                            setImage(post.isFavorited() ? R.drawable.tabbar_collect_red : R.drawable.tabbar_collect,
                                    R.id.comment_bar_favorite_iv);
                            // The count moves against the old state: a post with 10 favorites that
                            // was favorited becomes 9 after unfavoriting, and one that was not
                            // becomes 11.
                            post.setFavoriteCount(favorited ? post.getFavoriteCount() - 1L : post.getFavoriteCount() + 1L);
                            setViewText(R.id.comment_bar_favorite_count,
                                    getString(R.string.favorite_count, post.getFavoriteCount()));
                        }, throwable -> ToastUtils.showError(this)));
                EventTracker.track("ArticlePage_Toolbar", "ClickCollectButton");
            }
        }, R.id.favorite_box);
    }

    private void setupHeader() {
        // Types "dasheng", "daily" and "video" each get their own header. Any other type,
        // including null, uses the default cover, info and title header.
        if (TextUtils.equals(post.getType(), "dasheng")) {
            setupDashengHeader();
        } else if (TextUtils.equals(post.getType(), "daily")) {
            setupDailyHeader();
        } else if (TextUtils.equals(post.getType(), "video")) {
            setupVideoHeader();
        } else {
            // 获取容器
            FrameLayout headerLayout = (FrameLayout) findView(R.id.header_fl);
            // 获取布局
            View headerView = LayoutInflater.from(this)
                    .inflate(R.layout.activity_article_header, null);
            headerLayout.addView(headerView, new FrameLayout.LayoutParams(-1, -2));
            // 设置数据
            a_2.a(this)
                    .k()
                    .b(post.getCoverImg())
                    .a((ImageView) headerView.findViewById(R.id.cover_img_iv));
            PostInfoFormatter.format(post.getCompatColumnName(), post.getCreatedAtReadable(),
                    R.style.Article_AuthorText, " · ",
                    (TextView) headerView.findViewById(R.id.info_tv), this);
            ((TextView) headerView.findViewById(R.id.title_tv)).setText(post.getTitle());
        }
    }

    private void setupDailyHeader() {
        FrameLayout headerLayout = (FrameLayout) findView(R.id.header_fl);
        FixedFrameLayout dailyLayout = (FixedFrameLayout) LayoutInflater.from(this)
                .inflate(R.layout.activity_article_header_daily, null);
        // The inflated header is given a height ratio of 1.4 before it is added to the header
        // frame.
        dailyLayout.setHeightRatio(1.4f);
        headerLayout.addView(dailyLayout);
        // 标题
        ViewUtils.setText(post.getTitle(), dailyLayout, R.id.daily_title_tv);
        // The month and day shown come from DateUtils, not from any field of the post.
        ViewUtils.setText(DateUtils.getMonth() + ". ", dailyLayout, R.id.month_tv);
        ViewUtils.setText(String.valueOf(DateUtils.getDayOfMonth()), dailyLayout, R.id.day_tv);

    }

    private void setupDashengHeader() {
        // 容器
        FrameLayout headerLayout = (FrameLayout) findView(R.id.header_fl);
        // 获取布局
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.activity_article_header_dasheng, null);
        headerLayout.addView(headerView, new FrameLayout.LayoutParams(-1, -2));
        // 显示信息
        PostInfoFormatter.format(post.getCompatColumnName(), post.getCreatedAtReadable(),
                R.style.Article_DSInfo, " · ",
                (TextView) headerView.findViewById(R.id.info_tv), this);
        ViewUtils.setText(post.getDsContent(), headerView, R.id.ds_content_tv);
        ViewUtils.setText(post.getDsAuthor(), headerView, R.id.ds_author_tv);
        // 作者信息
        if (!TextUtils.isEmpty(post.getCoverImg())) {
            showViews(R.id.ds_author_fl);
            a_2.a(this)
                    .k()
                    .b(post.getCoverImg())
                    .a((ImageView) findView(R.id.ds_author_iv));
        } else {
            hideViews(R.id.ds_author_fl);
        }
    }

    private void setupVideoHeader() {
        // 容器
        FrameLayout headerLayout = (FrameLayout) findView(R.id.header_fl);
        // 获取布局
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.activity_article_header_video, null);
        headerLayout.addView(headerView, new FrameLayout.LayoutParams(-1, -2));
        // 视频
        WebView videoWv = (WebView) headerView.findViewById(R.id.video_wv);
        ViewGroup.LayoutParams layoutParams = videoWv.getLayoutParams();
        // The height is 250dp turned into pixels; at density 3.0 this is 750px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().density * 250);
        videoWv.setLayoutParams(layoutParams);
        videoWv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        videoWv.getSettings().setJavaScriptEnabled(true);
        // Returning true for every URL keeps the video WebView on the generated player page; no
        // link inside it can navigate.
        videoWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // Mixed content is allowed only from Lollipop on; the setting is not applied on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 显示信息
        PostInfoFormatter.formatSimple(post.getCompatColumnName(), post.getCreatedAtReadable(),
                (TextView) headerView.findViewById(R.id.info_tv), this);
        ((TextView) headerView.findViewById(R.id.title_tv)).setText(post.getTitle());
        // The emitter lambda builds the player HTML from the post and the service config, and the
        // result lambda loads that HTML into the video WebView.
        bindDisposable(a.a.x.a(emitter -> emitter.a(VideoHtmlBuilder.build(post, articleService.getConfig())))
                .b(a.a.i.a_2.b())
                .a(a.a.a.b.a_2.a())
                .e(html -> videoWv.loadDataWithBaseURL(null, (String) html, "text/html", "UTF-8", null)));
    }

    /**
     * Toolbar 设置
     */
    private void setupToolbar() {
        // 图标
        setImage(R.drawable.top_left_white, R.id.back_iv);
        showViews(R.id.font_setting_fl);
        setClickListener(view -> {
            FontSizeDialog fontSizeDialog = new FontSizeDialog(this);
            fontSizeDialog.setPostId(postId);
            fontSizeDialog.show();
            EventTracker.track("ArticlePage_Topbar", "ClickFontSelectedButton");
        }, R.id.font_setting_fl);
        // 标题
        TextView toolbarTitleTv = (TextView) findView(R.id.toolbar_title_tv);
        if (TextUtils.equals(post.getType(), "daily")) {
            toolbarTitleTv.setText(R.string.daily_pager_toolbar_title);
        }
        // 透明度处理
        Drawable backgroundDrawable = new ColorDrawable(Color.WHITE);
        // Both backgrounds start fully transparent, and onAlphaChanged raises their alpha as the
        // page scrolls.
        backgroundDrawable.setAlpha(0);
        findView(R.id.toolbar_fl).setBackground(backgroundDrawable);
        Drawable statusBarBgDrawable = new ColorDrawable(Color.WHITE);
        statusBarBgDrawable.setAlpha(0);
        findView(R.id.status_bar_bg).setBackground(statusBarBgDrawable);
        View columnLl = findView(R.id.column_ll);

        // 监听
        View toolbarFl = findView(R.id.toolbar_fl);
        View toolbar = findView(R.id.toolbar);
        AlphaScrollListener scrollListener =
                new AlphaScrollListener() {
                    @Override
                    public int getThreshold() {
                        // The fade distance is the scroll height at which the toolbar should be
                        // fully opaque. For an ordinary post with cover_container 900px, toolbar
                        // 150px and tri_view 30px, it is 900 − 150 − 30 = 720px.
                        return TextUtils.equals(post.getType(), "video") ?
                                findView(R.id.video_wv).getHeight() - toolbar.getHeight() : TextUtils.equals(post.getType(), "daily") ?
                                findView(R.id.header_fl).getHeight() - toolbar.getHeight() :
                                findView(R.id.cover_container).getHeight()
                                        - toolbar.getHeight() - findView(R.id.tri_view).getHeight();
                    }

                    @Override
                    public void onAlphaChanged(NestedScrollView v, float alpha) {
                        // 处理透明度
                        int alphaInt = (int) (alpha * 255);
                        backgroundDrawable.setAlpha(alphaInt);
                        statusBarBgDrawable.setAlpha(alphaInt);
                        columnLl.setAlpha(alpha);
                        toolbarTitleTv.setAlpha(alpha);
                    }

                    @Override
                    public void onScrollChange(NestedScrollView scrollView,
                                               int x,
                                               int y,
                                               int oldX,
                                               int oldY) {
                        super.onScrollChange(scrollView, x, y, oldX, oldY);
                        // 上滑 隐藏 | 下滑 显示
                        int dY = y - oldY;
                        // scrollState cycles 0 (shown) → 1 (hiding) → 2 (hidden) → 3 (showing) →
                        // 0. A hide only starts from 0, when isScrolledToTop() is true and the
                        // scroll moved more than 20px downward; a show only starts from 2 after a
                        // move of more than 20px upward. This keeps a running animation from being
                        // restarted.
                        if (scrollState == 0
                                && isScrolledToTop() && dY > 20) {
                            // 向上滚动，隐藏 toolbar
                            toolbarFl.animate()
                                    .translationY(-toolbarFl.getHeight() + 1)
                                    .setDuration(300)
                                    .withStartAction(()
                                            -> scrollState = 1)
                                    .withEndAction(()
                                            -> scrollState = 2)
                                    .start();
                        } else if (scrollState == 2 && dY < -20) {
                            // 向下滚动，展示 toolbar
                            toolbarFl.animate()
                                    .translationY(0)
                                    .setDuration(300)
                                    .withStartAction(()
                                            -> scrollState = 3)
                                    .withEndAction(() ->
                                            scrollState = 0)
                                    .start();
                        }
                    }
                };
        // When the scroll drops back below the full-opacity threshold, the toolbar is brought back
        // in whatever state it was in, and scrollState ends at 0.
        scrollListener.addThresholdListener(1.0f, (reached, scrollView) -> {
            if (!reached) {
                toolbarFl.animate()
                        .translationY(0.0F)
                        .setDuration(300L)
                        .withStartAction(() -> scrollState = 1)
                        .withEndAction(() -> scrollState = 0)
                        .start();
            }
        });
        // Once the threshold is reached and the bar is white, the icons change to their black
        // versions and the divider and dark status bar icons appear. Below the threshold, the
        // white icons and light status bar icons return.
        scrollListener.addThresholdListener(1.0f, (reached, scrollView) -> {
            setImage(reached ? R.drawable.top_left_black : R.drawable.top_left_white, R.id.back_iv);
            setImage(reached ? R.drawable.top_font_black : R.drawable.top_font_white, R.id.font_setting_iv);
            setViewsVisibility(reached ? View.VISIBLE : View.GONE, R.id.divider);
            if (reached) {
                StatusBarUtils.setDarkIcons(this);
            } else {
                StatusBarUtils.setLightIcons(this);
            }
        });
        NestedScrollView nsv = (NestedScrollView) findView(R.id.content_scroll);
        nsv.setOnScrollChangeListener(scrollListener);
    }

    private void setupContentWebView() {
        WebView contentWv = (WebView) findView(R.id.content_wv);
        this.contentWebView = contentWv;
        if (contentWv != null) {
            contentWv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            contentWv.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach the image bridge under the name "yf".
            contentWv.addJavascriptInterface(new ImageClickBridge(), "yf");
            contentWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // 控制图片加载
            if (articleService.isDataSaverEnabled()) {
                ConnectivityManager
                        cm = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo activateWorkInfo = cm.getActiveNetworkInfo();
                if (activateWorkInfo != null
                        && activateWorkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    contentWv.getSettings().setLoadsImagesAutomatically(false);
                }
            }

            // js
            contentWv.setWebViewClient(new WebViewClient() {

                // This hook is the only place that starts onContentReady.
                @Override
                public void onPageFinished(WebView view, String url) {
                    onContentReady();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true in every branch means the content WebView itself never
                    // navigates. Each link is either ignored or handed to another screen.
                    if (isDestroyed() || TextUtils.isEmpty(url)) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    // Image links fall through to the final return true without opening anything;
                    // only non-image links are routed.
                    if (!StringUtils.endsWithAny(uri.getLastPathSegment(), imageSuffixes)) {
                        // On the article host, a link whose last segment parses to a positive
                        // number opens that article in-app. For example, a last segment of "123"
                        // routes to post 123.
                        if ("www.newsapp.example".equalsIgnoreCase(uri.getHost())) {
                            try {
                                // A non-numeric or missing segment throws here, and the catch lets
                                // the link fall through to the browser below.
                                long identity = Long.valueOf(uri.getLastPathSegment());
                                if (identity > 0) {
                                    Router.openWithId("post",
                                            "page",
                                            identity,
                                            PostActivity.this);
                                    EventTracker.track("ArticlePage_List", "JumpURL");
                                    return true;
                                }
                            } catch (Exception e) {
                                // 链接不是合法的文章 Url
                            }
                        }
                        // Any other non-image link, including an article-host link whose id is
                        // zero or negative, opens in the in-app browser.
                        startActivity(IntentUtils.build(BrowserActivity.class, url, PostActivity.this));
                    }
                    return true;
                }
           });
        }
    }

    /**
     * 加载广告
     */
    private void loadAdvert() {
        AdManager.getInstance().loadAd(adPost -> {
            // The ad is shown only when the activity is alive and the ad has an image URL.
            if (!isDestroyed() && !TextUtils.isEmpty(adPost.getOrignImage())) {
                addDisposable(j_2.a(emitter -> {
                    try {
                        // The image is fetched as a Drawable with a blocking get(). It is passed
                        // on only when not null, and any exception is handed to the emitter as a
                        // failure.
                        Drawable drawable = (Drawable) a_2.a(this).b(adPost.getOrignImage()).c().get();
                        if (drawable != null) {
                            emitter.a(drawable);
                        }
                        emitter.a();
                    } catch (Exception e) {
                        emitter.a(e);
                    }
                }).b(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).a(result -> {
                    showViews(R.id.ad_fl);
                    a_2.a(this).b(adPost.getOrignImage()).a((ImageView) findView(R.id.ad_iv));
                    Ad ad = adPost.getAd();
                    // The impression is reported and the click handler attached only when the ad
                    // object is present; otherwise the image is shown with no click action.
                    if (ad != null) {
                        ad.reportImpression();
                        setClickListener(view -> {
                            if (!isDestroyed()) {
                                AdManager.open(adPost, this);
                                EventTracker.trackWithLabel("ArticlePage_AD", "ClickAD", "Article");
                            }
                        }, R.id.ad_fl);
                    }
                }, throwable -> Logger.error("PostActivity", throwable)));
            }
        }, this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Adds a "preview card" item to the text-selection menu. The item reads the selected text from
     * the page and opens CardPreviewActivity with it.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        // 添加生成卡片的 Item
        mode.getMenu()
                .add(R.string.action_menu_preview_card)
                .setEnabled(true)
                .setVisible(true)
                .setOnMenuItemClickListener(item -> {
                    if (contentWebView != null) {
                        // The selection comes back as a JSON-encoded string literal, so it is
                        // unescaped and then stripped of its surrounding quotes below.
                        contentWebView.evaluateJavascript("window.getSelection().toString()", value -> {
                            String selection = StringUtils.unescape(value);
                            if (selection != null) {
                                // This replaces each two-character backslash-n sequence still in
                                // the text with a real line break.
                                String text = selection.replaceAll("\\\\n", "\n");
                                if (text.startsWith("\"")) {
                                    text = text.substring(1);
                                }
                                String trimmed = text.endsWith("\"") ? text.substring(0, text.length() - 1) : text;
                                // The selection is placed on the post only while the intent is
                                // built and started, then cleared so the post does not keep it.
                                post.setSelection(trimmed);
                                Intent intent = new Intent(this, CardPreviewActivity.class);
                                intent.putExtra("POST", post);
                                startActivity(intent);
                                post.setSelection(null);
                            }
                        });
                    }
                    mode.finish();
                    EventTracker.track("ArticlePage_SelectedContentMenu", "ClickShareButton");
                    return true;
                });
        super.onActionModeStarted(mode);
    }

    /**
     * Takes a column only if it equals the post's own column. It then swaps the toolbar title for
     * the column row with icon, name and subscribe badge, and stores the passed column on the
     * post.
     */
    public void updateColumn(Column column) {
        if (isDestroyed()
                || column == null
                || !ObjectUtils.isEqual(post.getColumn(), column)) {
            return;
        }
        // Toolbar
        hideViews(R.id.toolbar_title_tv);
        showViews(R.id.column_ll);
        View toolbarFl = findView(R.id.toolbar_fl);
        ViewGroup.LayoutParams layoutParams = toolbarFl.getLayoutParams();
        // The toolbar frame's height is set to wrap content so the column row fits.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        toolbarFl.setLayoutParams(layoutParams);
        // 数据
        post.setColumn(column);
        a_2.a(this)
                .j()
                .b(post.getColumnIcon())
                .a((ImageView) findView(R.id.author_avatar_iv));
        setViewText(R.id.from_tv, post.getCompatColumnName());
        // 订阅
        SubscribeBadge opBadge = (SubscribeBadge) findView(R.id.op_badge);
        // The badge is tagged with the column, and the SubscribeChangedEvent handler compares that
        // tag before it updates the badge.
        opBadge.setSubscribed(post.getColumn().subscribed);
        opBadge.setTag(post.getColumn());
        setClickListener(view -> {
            opBadge.toggle(post.getColumn(), this);
            EventTracker.track("ArticlePage_Topbar", "ClickSubscribeButton");
        }, R.id.author_info_fl);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same exitArticle path as the toolbar back button;
        // only the tracking label differs.
        exitArticle();
        EventTracker.track("ArticlePage_Topbar", "PhysicalBack");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FontSizeChangedEvent event) {
        if (isDestroyed()) {
            return;
        }
        // Runs the page's setFontSize script with the enum constant's name() quoted as its
        // argument.
        loadContentUrl(String.format("javascript:setFontSize('%s')",
                event.fontSize.name()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeChangedEvent event) {
        // An event for the author is checked first and one for the column second. The badge is
        // changed only when its tag shows it is currently bound to that same object.
        if (ObjectUtils.isEqual(post.getAuthor(), event.target)) {
            post.getAuthor().subscribed = event.target.subscribed;
            SubscribeBadge opBadge = (SubscribeBadge) findView(R.id.op_badge);
            if (ObjectUtils.isEqual(post.getAuthor(), opBadge.getTag())) {
                opBadge.setSubscribed(post.getAuthor().subscribed);
            }
        } else if (ObjectUtils.isEqual(post.getColumn(), event.target)) {
            post.getColumn().subscribed = event.target.subscribed;
            SubscribeBadge opBadge = (SubscribeBadge) findView(R.id.op_badge);
            if (ObjectUtils.isEqual(post.getColumn(), opBadge.getTag())) {
                opBadge.setSubscribed(post.getColumn().subscribed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // After a login the clap widget is rebuilt, so the avatar and my-like count are those of
        // the new profile.
        bindClapView();
    }

    /**
     * Called from page script with the tapped image's index and a JSON array of all image URLs. It
     * opens ImagePreviewActivity at that index.
     */
    private class ImageClickBridge {
        @JavascriptInterface
        public void onImgClicked(int position, String imgUrls) {

            // Parsing happens only on the first click; later clicks ignore their imgUrls argument
            // and reuse the cached list.
            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
                Gson gson = new Gson();
                // The JSON array is read as a collection of strings, and the result is then cast
                // to ArrayList.
                imageUrls = (ArrayList) gson.fromJson(imgUrls, new TypeToken<Collection<String>>() {
                }.getType());
                for (int i = 0; i < imageUrls.size(); i++) {
                    // Each URL that ends in "!digits" is replaced by the part before it, using the
                    // pattern in imgPattern.
                    Matcher mather = imgPattern.matcher(imageUrls.get(i));
                    if (mather.matches()) {
                        imageUrls.set(i, mather.group(1));
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("BUNDLE_KEY_ENTITY", imageUrls);
            // The image list and start index travel under the same keys that readIntentExtras uses
            // for post ids.
            bundle.putInt("BUNDLE_KEY_SECONDARY", position);
            AppUtils.startWithBundle(ImagePreviewActivity.class, bundle, PostActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called through reflection on the content WebView. Any failure,
            // such as a missing view or method, is only logged as a warning.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause").invoke(findView(R.id.content_wv));
        } catch (Exception e) {
            Logger.warn("newsapp.post", "使用反射调用 WebView onPause 方法时出现异常 =>" +
                    e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume").invoke(findView(R.id.content_wv));
        } catch (Exception e) {
            Logger.warn("newsapp.post",
                    "使用反射调用 WebView onResume 方法时出现异常 =>" +
                            e.getMessage());
        }
    }

    /**
     * 标签
     */
    private void setupTags(String[] tags) {
        // Makes one clickable chip per tag in the block layout. Each chip opens TagPostsFragment
        // for its tag; the layout is hidden when no non-empty tag remains.
        BlockLayout blockLayout = (BlockLayout) findView(R.id.tags_layout);
        String[] filteredTags = ArrayUtils.filterEmpty(tags);
        // ArrayUtils.filterEmpty decides whether any tags remain; the chips themselves are then
        // built from the original tags array.
        if (blockLayout == null || filteredTags.length <= 0) {
            blockLayout.setVisibility(View.GONE);
            return;
        }
        for (String tag : tags) {
            TagTextView tagTv = new TagTextView(this);
            tagTv.setText(tag);
            // Each chip gets its own wrap-content margin params, with right and bottom margins
            // taken from dimension resources.
            ViewGroup.MarginLayoutParams layoutParams = new AppBarLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(
                    R.dimen.TagTextView_marginRight);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                    R.dimen.TagTextView_marginBottom);
            tagTv.setClickable(true);
            tagTv.setOnClickListener(view -> Toast.makeText(this, tag, Toast.LENGTH_SHORT).show());
            blockLayout.addView(tagTv, layoutParams);

            // This second listener on the same chip is set after the toast one and opens the tag's
            // post list in FragmentActivity.
            tagTv.setOnClickListener(view -> {
                Intent intent = new Intent(this, FragmentActivity.class);
                intent.putExtra("BUNDLE_KEY_FRAGMENT", TagPostsFragment.class.getName());
                intent.putExtra("BUNDLE_KEY_ENTITY", tag);
                startActivity(intent);
                EventTracker.trackWithLabel("ArticlePage_List", "ClickTagButton", tag);
            });
        }
    }

    /**
     * Sets up the clap total, the user's avatar and my-like count, and the clap button. It runs
     * from onContentReady and again after each login.
     */
    private void bindClapView() {
        TextView clapCountTv = (TextView) findView(R.id.clap_count_tv);
        clapAvatarLayout = (FrameLayout) findView(R.id.clap_avatar_fl);
        handClapFlowers = (HandClapFlowers) findView(R.id.handclap_flowers);
        clapTotalTv = (TextView) findView(R.id.clap_total_tv);
        clapAvatarLayout.setVisibility(View.INVISIBLE);
        // The total is capped in display: 1000 shows "999+" and 999 shows "999". A total of zero
        // leaves the text as it is in the layout.
        if (post.getAnonymousLike() != 0L) {
            clapTotalTv.setText(post.getAnonymousLike() > 999L ?
                    "999+" : String.valueOf(post.getAnonymousLike()));
        }
        Profile profile = articleService.getProfile();
        if (profile != null) {
            a_2.a(this)
                    .j()
                    .b(profile.getAvatarLink())
                    .a((ImageView) findView(R.id.clap_avatar_iv));
        }

        // The server's my-like count sets clapCount and its "+n" label; the button's increments
        // below build on this value.
        addDisposable(articleService.getMyLikeCount(postId)
                .b(a.a.i.a_2.b())
                .a(3L)
                .a(a.a.a.b.a_2.a())
                .a(myLike -> {
                    clapCount = myLike;
                    clapCountTv.setText("+" + clapCount);
                }, throwable -> Logger.error("PostActivity", throwable)));
        // 鼓掌
        View handClapFab = findView(R.id.handclap_fab);
        handClapFab.setOnClickListener(view -> {
            EventTracker.track("ArticlePage_Toolbar", "ClickPraiseButton");
            // Taps count only when logged in and clapState is 0 (idle) or 2 (avatar shown, waiting
            // for more taps). Taps during states 1 and 3 are dropped.
            if (articleService.checkLogin(this) && (clapState == 0 || clapState == 2)) {
                handClapFab.animate().scaleX(1.1F).scaleY(1.1F).setDuration(100L)
                        .withEndAction(() -> handClapFab.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start())
                        .start();
                if (clapState == 0) {
                    // The first tap starts the batch with a delta of 1, or 0 when the user is
                    // already at the cap. For example, with clapCount 2 and max 3 the delta is 1,
                    // and then clapCount becomes 3 below.
                    clapDelta = clapCount >= maxClapCount ? 0L : 1L;
                    clapState = 1;
                    clapCountTv.setScaleX(0.0F);
                    clapCountTv.setScaleY(0.0F);
                    clapAvatarLayout.setVisibility(View.VISIBLE);
                    clapAvatarLayout.setAlpha(0.0F);
                    // The avatar starts two heights below its place and rises by one height while
                    // fading in.
                    clapAvatarLayout.setTranslationY(clapAvatarLayout.getMeasuredHeight() * 2);
                    a_2.a(this).b(profile.getAvatarLink())
                            .a((ImageView) findView(R.id.clap_avatar_iv));
                    clapAvatarLayout.animate().alpha(1.0F).translationY(clapAvatarLayout.getMeasuredHeight())
                            .setDuration(200L).setStartDelay(0L)
                            .withEndAction(() -> {
                                if (!isDestroyed()) {
                                    handClapFlowers.bloom(null);
                                    clapCountTv.animate().scaleX(1.0F).scaleY(1.0F).setDuration(200L).setStartDelay(500L)
                                            .withEndAction(() -> {
                                                if (!isDestroyed()) {
                                                    clapState = 2;
                                                    handClapFlowers.bloom(null);
                                                    // After the first animation, the batch is scheduled
                                                    // to send one second later as message 1.
                                                    handler.sendMessageDelayed(handler.obtainMessage(1,
                                                            new HandClapRecord(postId, clapDelta)), 1000L);
                                                }
                                            })
                                            .start();
                                }
                            })
                            .start();
                } else if (clapState == 2) {
                    // Further taps in state 2 grow the delta only while under the cap. At the cap,
                    // the tap still restarts the one-second timer.
                    if (clapCount < maxClapCount) {
                        clapDelta += 1L;
                    }
                    // The pending send is removed and queued again, so the batch is sent only
                    // after one second with no tap.
                    handler.removeMessages(1);
                    clapAvatarLayout.animate().scaleX(1.1F).scaleY(1.1F).setDuration(100L)
                            .withEndAction(() -> clapAvatarLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start())
                            .start();
                    handClapFlowers.bloom(null);
                    handler.sendMessageDelayed(handler.obtainMessage(1,
                            new HandClapRecord(postId, clapDelta)), 1000L);
                }
                // The local counters rise only while under the cap. For example, with max 3 and
                // clapCount 3, a tap animates but shows no new number.
                if (clapCount < maxClapCount) {
                    clapCount += 1L;
                    clapCountTv.setText("+" + clapCount);
                    post.setAnonymousLike(1L + post.getAnonymousLike());
                    clapTotalTv.setText(post.getAnonymousLike() > 999L ?
                            "999+" : String.valueOf(post.getAnonymousLike()));
                }
            }
        });
    }

    /**
     * States are 0 idle, 1 first animation running, 2 waiting for more taps, and 3 avatar fading
     * out. The Handler returns the state to 0 when the fade ends.
     */
    int clapState = 0;
    long clapCount;
    /**
     * This is the per-user clap cap taken from the loaded post. It bounds clapCount and every
     * clapDelta.
     */
    long maxClapCount;
    /**
     * Claps in the current batch not yet sent, carried to the Handler inside a HandClapRecord.
     */
    long clapDelta;
    HandClapFlowers handClapFlowers;
    FrameLayout clapAvatarLayout;
    TextView clapTotalTv;
    /**
     * Set in setupContentWebView; the load callback and the selection menu skip their work while
     * it is null.
     */
    WebView contentWebView;

    /**
     * Message 1 carries a HandClapRecord. A positive count is sent to the server, and then the
     * avatar fades out, ending the clap batch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    HandClapRecord record = (HandClapRecord) msg.obj;
                    // A batch whose delta stayed 0, because the cap was already reached, sends
                    // nothing, but it still runs the fade-out below.
                    if (record.count > 0L) {
                        articleService.handClap(record.postId, record.count)
                                .b(a.a.i.a_2.b())
                                .a(a.a.a.b.a_2.a())
                                .a(result -> org.greenrobot.eventbus.c_2.a()
                                                .d(new HandClapEvent(record.postId, record.count)),
                                        throwable -> {
                                            if (!isDestroyed()) {
                                                ToastUtils.show(R.string.hand_clap_save_fail, PostActivity.this);
                                            }
                                        });
                    }
                    // The fade-out sets clapState to 3 while it runs and back to 0 at the end, so
                    // the next tap starts a new batch.
                    if (!isDestroyed()) {
                        clapAvatarLayout.animate()
                                .translationY(0f)
                                .alpha(0f)
                                .setDuration(200)
                                .withStartAction(() -> clapState = 3)
                                .withEndAction(() -> clapState = 0)
                                .start();
                    }
                    break;
            }
        }
    };

    /**
     * States are 0 toolbar shown, 1 hiding, 2 hidden and 3 showing; the scroll listener reads and
     * writes this field.
     */
    int scrollState = 0;
    /**
     * Set to 1 while a favorite or unfavorite request is in flight, and set back to 0 when it
     * ends.
     */
    int collectState = 0;
}
