/*
 * Displays one article. parseIntent reads an article id or a secondary id from the extras or a
 * deep link. initViews fetches the post and loads its HTML into the content WebView. Only when
 * that page finishes loading does onContentReady build the type-specific header, fading toolbar,
 * action bar, clap widget, tags, child fragments and ad. The field post stays null until the fetch
 * succeeds, so click handlers bound earlier check for it; toolbarState, clapState and
 * favoriteState are small integer state machines that keep animations and requests from
 * overlapping. Claps are batched through a delayed Handler message, and @Subscribe methods react
 * to font-size, login and subscription events.
 */
package com.renmerel.activitys.core.module.article.ui.activity;

import a.a.j_2;
import a.a.m;
import a.a.y;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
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

import com.g.a.c_2;
import com.g.a.e;
import com.g.a.f;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.core.FeatureFlags;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ad.AdManager;
import com.renmerel.activitys.core.ad.model.Ad;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.event.FontSizeChangedEvent;
import com.renmerel.activitys.core.event.HandClapEvent;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.event.SubscribeChangedEvent;
import com.renmerel.activitys.core.glide.GlideHelper;
import com.renmerel.activitys.core.model.ClapRecord;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.module.article.ui.dialog.FontSizeDialog;
import com.renmerel.activitys.core.module.article.ui.fragment.AuthorFragment;
import com.renmerel.activitys.core.module.article.ui.fragment.MorePostsFragment;
import com.renmerel.activitys.core.module.article.ui.fragment.RelatedArticleFragment;
import com.renmerel.activitys.core.module.article.ui.view.TagTextView;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.impl.ServiceFactory;
import com.renmerel.activitys.core.ui.activity.BrowserActivity;
import com.renmerel.activitys.core.ui.activity.CardPreviewActivity;
import com.renmerel.activitys.core.ui.activity.ShareActivity;
import com.renmerel.activitys.core.ui.fragment.PopularCommentFragment;
import com.renmerel.activitys.core.ui.fragment.TagPostListFragment;
import com.renmerel.activitys.core.ui.widget.HandClapFlowers;
import com.renmerel.activitys.core.ui.widget.badge.SubscribeBadge;
import com.renmerel.activitys.core.ui.widget.image.ImageViewer;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.log.core.Logger;
import com.renmerel.android.common.router.Router;
import com.renmerel.android.common.ui.activity.FragmentActivity;
import com.renmerel.android.common.util.ActivityNavigator;
import com.renmerel.android.common.util.ArrayUtils;
import com.renmerel.android.common.util.BundleUtils;
import com.renmerel.android.common.util.FragmentUtils;
import com.renmerel.android.common.util.IntentUtils;
import com.renmerel.android.common.util.ObjectUtils;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.StringUtils;
import com.renmerel.android.common.util.TextViewUtils;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.widget.BlockLayout;
import com.renmerel.android.common.widget.FixedFrameLayout;
import com.renmerel.android.common.widget.scroll.AlphaScrollListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostActivity extends BaseActivity {
    /**
     * Suffixes checked against the last path segment of a tapped link in the content WebView; a
     * match makes the tap do nothing instead of opening a browser.
     */
    public static final String[] imageExtensions = {".bmp", ".jpg", ".jpeg", ".png", ".gif"};
    /**
     * Filled lazily by the JavaScript bridge on the first image tap and reused for every later
     * tap, so the list parsed from the first call is the one kept.
     */
    ArrayList<String> imageUrls;
    // 0: shown, 1: showing, 2: hidden, 3: hiding
    private int toolbarState = 0;
    // 0: idle, 1: request running
    private int favoriteState = 0;
    /**
     * Single service used for fetching the post, clap counts and saves, favorites, the profile,
     * font size, data-saving mode and login checks.
     */
    UserService articleService = ServiceFactory.getInstance();
    /**
     * Matches a URL that ends in "!" plus digits; group 1 is everything before it, so "a.jpg!640"
     * becomes "a.jpg" while "a.jpg" does not match and stays unchanged.
     */
    Pattern imagePattern = Pattern.compile("^(.+)\\!\\d+$");
    /**
     * When positive, initViews fetches by this id and ignores secondaryId; both default to 0 when
     * neither the extras nor the deep link supply them.
     */
    private long articleId;
    private long secondaryId;

    /**
     * Null until the fetch in initViews succeeds; onContentReady and everything it calls assume it
     * is set, because the content page only loads after it is assigned.
     */
    private Post post;
    /**
     * When true, the fetched post's type is overwritten with "daily", which selects the daily
     * header and toolbar title.
     */
    private boolean isDaily;

    private WebView contentView;

    /**
     * 点赞相关
     */
    private long clapCount;
    /**
     * Copied from the post's max like count; once clapCount reaches it, taps still animate but add
     * nothing to clapCount or pendingClaps.
     */
    private long maxClapCount;
    /**
     * Claps gathered in the current burst of taps; it is sent in a ClapRecord when the delayed
     * handler message finally fires.
     */
    private long pendingClaps;
    // 0: idle, 1: first click animating, 2: waiting for more clicks, 3: hiding
    private int clapState = 0;
    private FrameLayout clapAvatarLayout;
    private HandClapFlowers clapFlowers;
    private TextView clapTotalView;
    /**
     * Created on the main thread at field initialisation, so it is bound to the main Looper and
     * its messages run where views can be touched.
     */
    private Handler clapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the ClapRecord of the current burst; each tap removes and
                // reposts it with a 1000 ms delay, so only the record from the last tap is
                // handled.
                case 1: {
                    final ClapRecord record = (ClapRecord) msg.obj;
                    // A count of 0 arises when the first tap came with clapCount already at the
                    // maximum; nothing is saved, but the avatar is still hidden below.
                    if (record.count > 0) {
                        // The first lambda publishes a HandClapEvent with the post id and count;
                        // the second shows a failure toast unless the activity is already
                        // destroyed.
                        articleService.saveHandClap(record.postId, record.count).b(a.a.i.a_2.b())
                                .a(a.a.a.b.a_2.a())
                                .a(() -> EventBus.getDefault().d(new HandClapEvent(record.postId,
                                                record.count)),
                                        throwable -> {
                                            if (!isDestroyed()) {
                                                ToastUtils.show(R.string.hand_clap_save_fail, PostActivity.this);
                                            }
                                        });
                    }
                    // Slides the avatar back to translationY 0 while fading it out; clapState is 3
                    // during the animation so taps are ignored, then 0 so the next tap starts a
                    // new burst.
                    if (!isDestroyed()) {
                        clapAvatarLayout.animate().translationY(0).alpha(0f).setDuration(200L)
                                .withStartAction(() -> clapState = 3)
                                .withEndAction(() -> clapState = 0).start();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Inflates the daily header, fixes its height ratio at 1.4, and fills in the title plus the
     * current month and day from DateFormatUtil.
     */
    private void addDailyHeader() {
        FrameLayout headerWrapper = (FrameLayout) findView(R.id.header_fl);
        FixedFrameLayout header =
                (FixedFrameLayout) LayoutInflater.from(this).inflate(
                        R.layout.activity_article_header_daily, null);
        header.setHeightRatio(1.4f);
        headerWrapper.addView(header);

        TextViewUtils.setText(post.getTitle(), header, new int[]{R.id.daily_title_tv});
        TextViewUtils.setText(DateFormatUtil.formatMonth(null) + ". ", header, new int[]{R.id.month_tv});
        TextViewUtils.setText(String.valueOf(DateFormatUtil.getDayOfMonth()), header, new int[]{R.id.day_tv});
    }

    /**
     * Builds the header for "dasheng" posts: an info line joining column name and readable
     * creation time with " · ", the quote text and its author.
     */
    private void addDashengHeader() {
        FrameLayout headerWrapper = (FrameLayout) findView(R.id.header_fl);
        View header = LayoutInflater.from(this).inflate(R.layout.activity_article_header_dasheng,
                null);
        headerWrapper.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView infoTv = (TextView) header.findViewById(R.id.info_tv);
        ArticleInfoFormatter.format(post.getCompatColumnName(), post.getCreatedAtReadable(), R.style
                .Article_DSInfo, " · ", infoTv, this);

        TextViewUtils.setText(post.getDsContent(), header, new int[]{R.id.ds_content_tv});
        TextViewUtils.setText(post.getDsAuthor(), header, new int[]{R.id.ds_author_tv});

        // The author image frame is shown only when the post has a cover image; otherwise the
        // frame is hidden so no empty placeholder remains.
        if (!TextUtils.isEmpty(post.getCoverImg())) {
            showViews(new int[]{R.id.ds_author_fl});
            GlideHelper.with(this).asCover().load(post.getCoverImg()).into((ImageView) findView(R.id.ds_author_iv));
        } else {
            hideViews(new int[]{R.id.ds_author_fl});
        }
    }

    /**
     * Builds the header for video posts: a title placed below the overlaid toolbar and a WebView
     * that shows the post HTML built by ArticleHtmlBuilder.
     */
    private void addVideoHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.activity_article_header_video, null);
        FrameLayout headerWrapper = (FrameLayout) findView(R.id.header_fl);
        headerWrapper.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Title top margin is toolbar height plus status bar height plus 24dp; for example 168 px
        // + 72 px + 72 px (24dp at density 3) gives 312 px, so the title clears the transparent
        // toolbar.
        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        int topMargin = toolbarHeight + StatusBarUtils.getStatusBarHeight(this)
                + ActivityNavigator.dpToPx(24.0f, this);
        TextViewUtils.setTopMargin(topMargin, header.findViewById(R.id.title_tv));

        WebView videoView = (WebView) header.findViewById(R.id.video_wv);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Fixes the video WebView at 250dp in pixels, e.g. 750 px at density 3.
        params.height = (int) (250 * getResources().getDisplayMetrics().density);
        videoView.setLayoutParams(params);
        videoView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        videoView.getSettings().setJavaScriptEnabled(true);
        // Returning true for every URL keeps this WebView from navigating anywhere, so only the
        // HTML loaded below is ever shown in it.
        videoView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        videoView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        ArticleInfoFormatter.formatVideo(post.getCompatColumnName(), post.getCreatedAtReadable(),
                (TextView) header.findViewById(R.id.info_tv), this);
        ((TextView) header.findViewById(R.id.title_tv)).setText(post.getTitle());

        // The first lambda builds the HTML from the post and the current font size; the later
        // lambda loads that string with a null base URL.
        addDisposable(y.a((a.a.ab<Object>) e -> {
            String data = ArticleHtmlBuilder.build(post, articleService.getFontSize());
            e.a(data);
        }).b(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).e(data ->
                videoView.loadDataWithBaseURL(null, (String) data, "text/html", "UTF-8", null))
        );
    }

    /**
     * Installs the scroll-driven toolbar. Its white backgrounds start fully transparent and fade
     * in as the content scrolls past a type-dependent threshold, and the toolbar slides away while
     * scrolling down past it and returns while scrolling up.
     */
    private void setupToolbar() {
        setImage(R.drawable.top_left_white, new int[]{R.id.back_iv});
        showViews(new int[]{R.id.font_setting_fl});
        bindClick(v -> {
            FontSizeDialog fontSizeChooser = new FontSizeDialog(this);
            fontSizeChooser.setPostId(articleId);
            fontSizeChooser.show();
            Analytics.logEvent("ArticlePage_Topbar", "ClickFontSelectedButton");
        }, new int[]{R.id.font_setting_fl});
        final TextView titleTv = (TextView) findView(R.id.toolbar_title_tv);
        // Daily posts get a fixed toolbar title; other types keep whatever the layout holds until
        // updateColumn swaps in column info.
        if (TextUtils.equals(post.getType(), "daily")) {
            titleTv.setText(R.string.daily_pager_toolbar_title);
        }

        // Set video toolbar color
        if (TextUtils.equals(post.getType(), "video")) {
            setImage(R.drawable.top_left_black, new int[]{R.id.back_iv});
            setImage(R.drawable.top_font_black, new int[]{R.id.font_setting_iv});
            StatusBarUtils.setDarkIcons(this);
        }

        final ColorDrawable toolbarBg = new ColorDrawable(Color.WHITE);
        toolbarBg.setAlpha(0);
        findView(R.id.toolbar_fl).setBackground(toolbarBg);

        final ColorDrawable statusBarBg = new ColorDrawable(Color.WHITE);
        statusBarBg.setAlpha(0);
        findView(R.id.status_bar_bg).setBackground(statusBarBg);

        final View columnView = findView(R.id.column_ll);

        final View toolbarFl = findView(R.id.toolbar_fl);
        final View toolbar = findView(R.id.toolbar);

        final AlphaScrollListener scrollListener = new AlphaScrollListener() {
            @Override
            public int getThreshold() {
                // Scroll distance at which the toolbar becomes opaque: for video, the video view's
                // top minus toolbar height; for daily, header height minus toolbar height; for
                // every other type, cover height minus toolbar height minus the tri_view height.
                int offset;
                if (TextUtils.equals(post.getType(), "video")) {
                    offset = findView(R.id.video_wv).getTop() - toolbar.getHeight();
                } else if (!TextUtils.equals(post.getType(), "daily")) {
                    offset = findView(R.id.cover_container).getHeight()
                            - toolbar.getHeight() - findView(R.id.tri_view).getHeight();
                } else {
                    offset = findView(R.id.header_fl).getHeight() - toolbar.getHeight();
                }
                return offset;
            }

            @Override
            public void onAlphaChanged(NestedScrollView v, float ratio) {
                // Maps the 0..1 ratio to drawable alpha 0..255; the int cast truncates, so a ratio
                // of 0.5 gives 127.
                int alpha = (int) (ratio * 255);
                toolbarBg.setAlpha(alpha);
                statusBarBg.setAlpha(alpha);
                columnView.setAlpha(ratio);
                titleTv.setAlpha(ratio);
            }

            @Override
            public void onScrollChange(NestedScrollView v,
                                       int scrollX, int scrollY, int oldX, int oldY) {
                super.onScrollChange(v, scrollX, scrollY, oldX, oldY);
                int delta = scrollY - oldY;
                // Hides only from state 0 (fully shown), only past the threshold, and only for a
                // downward step over 20 px, so small jitters and running animations are left
                // alone. The offset of one pixel less than the height keeps a 1 px strip in place;
                // for a 200 px toolbar it moves to -199.
                if (toolbarState == 0 && isOverThreshold() && delta > 20) {
                    toolbarFl.animate().translationY((float) -toolbarFl.getHeight() + 1)
                            .setDuration(300L).withStartAction(() -> toolbarState = 3)
                            .withEndAction(() -> toolbarState = 2).start();
                } else if (toolbarState == 2 && delta < -20) {
                    toolbarFl.animate().translationY(0).setDuration(300L)
                            .withStartAction(() -> toolbarState = 1)
                            .withEndAction(() -> toolbarState = 0).start();
                }
            }
        };

        // When this ratio listener reports false, the toolbar is slid back into view whatever
        // toolbarState holds, so it is not left hidden over the header.
        scrollListener.addRatioListener(1f, (bool, v) -> {
            if (!bool) {
                toolbarFl.animate().translationY(0).setDuration(300L)
                        .withStartAction(() -> toolbarState = 1)
                        .withEndAction(() -> toolbarState = 0).start();
            }
        });

        // Switches back and font icons and status bar icon colour with the reported flag, except
        // for video posts, which keep their dark icons; the divider is shown only when the flag is
        // true.
        scrollListener.addRatioListener(1f, (bool, v) -> {
            if (!TextUtils.equals(post.getType(), "video")) {
                setImage(bool ? R.drawable.top_left_black : R.drawable.top_left_white,
                        new int[]{R.id.back_iv});
                setImage(bool ? R.drawable.top_font_black : R.drawable.top_font_white,
                        new int[]{R.id.font_setting_iv});
                if (bool) {
                    StatusBarUtils.setDarkIcons(this);
                } else {
                    StatusBarUtils.setLightIcons(this);
                }
            }
            setVisibility(bool ? View.VISIBLE : View.GONE, new int[]{R.id.divider});
        });

        NestedScrollView scrollContent = (NestedScrollView) findView(R.id.content_scroll);
        scrollContent.setOnScrollChangeListener(scrollListener);
    }

    /**
     * Configures the content WebView: JavaScript on, ImageJsBridge exposed to page scripts as
     * "yf", and mixed content allowed.
     */
    private void setupContentWebView() {
        contentView = (WebView) findView(R.id.content_wv);
        if (contentView != null) {
            contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            contentView.getSettings().setJavaScriptEnabled(true);
            contentView.addJavascriptInterface(new ImageJsBridge(), "yf");
            contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            contentView.getSettings().setLoadsImagesAutomatically(true);
            // In data-saving mode, images are not loaded automatically on an active non-Wi-Fi
            // network; with no active network (info null) they still load automatically.
            if (articleService.isSaveDataMode()) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
                    contentView.getSettings().setLoadsImagesAutomatically(false);
                }
            }

            contentView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The full article UI depends on the loaded page, so it is built here rather
                    // than in initViews.
                    onContentReady();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every URL returns true, so the content WebView never navigates itself. Image
                    // links are ignored, links to the site's own host with a positive numeric last
                    // segment open in-app, and everything else opens BrowserActivity.
                    if (!isDestroyed() && !TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        if (StringUtils.endsWithAny(uri.getLastPathSegment(), imageExtensions)) {
                            // Ignore image picture click event
                            return true;
                        }

                        // 跳转应用内文章页面
                        if ("www.newsroom.example".equalsIgnoreCase(uri.getHost())) {
                            try {
                                // A non-numeric segment throws NumberFormatException and is caught
                                // below, so for example ".../123" opens post 123 in-app, while
                                // ".../about", 0 or a negative number fall through to the browser.
                                long articleId = Long.valueOf(uri.getLastPathSegment());
                                if (articleId > 0) {
                                    // Passes the number under the same key that parseIntent reads
                                    // into secondaryId, so the new page resolves it as a secondary
                                    // id.
                                    Router.openWithExtras("post",
                                            "page",
                                            BundleUtils.create("BUNDLE_KEY_SECONDARY", articleId),
                                            PostActivity.this);
                                    Analytics.logEvent("ArticlePage_List","JumpURL");
                                    view.playSoundEffect(SoundEffectConstants.CLICK);
                                    return true;
                                }
                            } catch (Exception e) {
                                // not an article link, open it in the browser
                            }
                        }

                        startActivity(IntentUtils.create(BrowserActivity.class, url, PostActivity
                                .this));
                        view.playSoundEffect(SoundEffectConstants.CLICK);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Asks AdManager for an ad and shows it only after its image has been fetched. The callback
     * parameter is named post but holds the ad result, shadowing the field, so every post call
     * inside refers to the ad.
     */
    private void loadAdImage() {
        AdManager.getInstance().load(post -> {
            if (!isDestroyed() && !TextUtils.isEmpty(post.getOrignImage())) {
                addDisposable(j_2.a((m<Object>) e -> {
                    Drawable ad;
                    try {
                        // submit().get() blocks until Glide has the drawable; any loading failure
                        // reaches the catch and is handed on as an error.
                        ad = (Drawable) GlideHelper.with(this).load(post.getOrignImage()).submit().get();
                        if (ad != null) {
                            e.a(ad);
                        }
                        e.a();
                    } catch (Exception ex) {
                        e.a(ex);
                    }
                }).b(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).a((a.a.d.f<Object>) object -> {
                    // The ad frame is made visible and the image loaded into it; exposure is
                    // reported and a click handler bound only when the result carries an Ad.
                    showViews(new int[]{R.id.ad_fl});
                    GlideHelper.with(this).load(post.getOrignImage()).into((ImageView)
                            findView(R.id.ad_iv));
                    Ad ad = post.getAd();
                    if (ad != null) {
                        ad.reportExposure();
                        bindClick(v -> {
                            if (!isDestroyed()) {
                                AdManager.handleClick(post, this);
                                Analytics.logLabeledEvent("ArticlePage_AD","ClickAD","Article");
                            }
                        }, new int[]{R.id.ad_fl});
                    }
                }, (a.a.d.f<Throwable>) throwable -> {
                    // The ad frame stays hidden when the image cannot be loaded.
                }));
            }
        }, this);
    }

    /**
     * Fills the loading container with placeholder rows. The count is ceil((screen height − 0.53 ×
     * screen width − 20dp − 4 × 140dp) / 140dp). For a 1080×2400 screen at density 3 that is (2400
     * − 572.4 − 60 − 1680) / 420, or 87.6 / 420, so one row; a non-positive remainder adds none.
     */
    private void addLoadingPlaceholders() {
        LinearLayout loadingContainer = (LinearLayout) findView(R.id.loading_ll);
        // Being clickable, the container takes taps itself, so they do not reach the views beneath
        // while content is loading.
        loadingContainer.setClickable(true);
        float itemHeightDp = 140.0f;
        // Despite the name, this holds 140dp converted to pixels, the height used for each
        // placeholder row.
        float coverHeightDp = ActivityNavigator.dpToPxFloat(itemHeightDp, this);
        float availableHeight = ActivityNavigator.getScreenHeight(this)
                - (ActivityNavigator.getScreenWidth(this) * 0.53f)
                - ActivityNavigator.dpToPxFloat(20.0f, this) - 4 * coverHeightDp;
        if (availableHeight > 0) {
            int count = (int) Math.ceil(availableHeight / coverHeightDp);
            for (int i = 0; i < count; i++) {
                loadingContainer.addView(View.inflate(this, R.layout.activity_post_loading, null));
            }
        }
    }

    /**
     * Detaches the placeholder container from its parent; the null and parent checks make later
     * calls do nothing once it is gone.
     */
    private void removeLoadingView() {
        if (!isDestroyed()) {
            View loadingContainer = findView(R.id.loading_ll);
            if (loadingContainer != null
                    && loadingContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadingContainer.getParent()).removeView(loadingContainer);
            }
        }
    }

    /**
     * Adds one clickable TagTextView per tag to the BlockLayout, with right and bottom margins
     * from dimensions; when the compacted tag array is empty, the layout is hidden instead.
     */
    private void addTags(String[] tags) {
        BlockLayout layout = (BlockLayout) findView(R.id.tags_layout);
        String[] normalizedTags = ArrayUtils.compact(tags);
        if (layout != null && normalizedTags.length > 0) {
            for (final String tag : tags) {
                TagTextView tagView = new TagTextView(this);
                tagView.setText(tag);
                AppBarLayout.LayoutParams tagParam = new AppBarLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.TagTextView_marginRight);
                tagParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.TagTextView_marginBottom);
                tagView.setClickable(true);
                tagView.setOnClickListener(v -> Toast.makeText(this, tag, Toast.LENGTH_SHORT).show());
                layout.addView(tagView, tagParam);
                // A tap opens FragmentActivity hosting TagPostListFragment, with the tag as its
                // entity, and logs the tag as the analytics label.
                tagView.setOnClickListener(v -> {
                    Intent intent = new Intent(this, FragmentActivity.class);
                    intent.putExtra("BUNDLE_KEY_FRAGMENT", TagPostListFragment.class.getName());
                    intent.putExtra("BUNDLE_KEY_ENTITY", tag);
                    startActivity(intent);
                    Analytics.logLabeledEvent("ArticlePage_List","ClickTagButton",tag);
                });
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Used to run javascript: URLs in the content page; a missing view or empty URL is ignored.
     */
    private void loadContentUrl(String url) {
        WebView webView = (WebView) findView(R.id.content_wv);
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Sets up the clap button, the user's clap count and the anonymous total. It runs from
     * onContentReady and again on every LoginEvent, so it must tolerate repeated calls.
     */
    private void setupClapView() {
        TextView clapCountView = (TextView) findView(R.id.clap_count_tv);
        clapAvatarLayout = (FrameLayout) findView(R.id.clap_avatar_fl);
        clapFlowers = (HandClapFlowers) findView(R.id.handclap_flowers);
        clapTotalView = (TextView) findView(R.id.clap_total_tv);
        clapAvatarLayout.setVisibility(View.INVISIBLE);

        // Totals above 999 are shown as "999+", so 1000 gives "999+" and 999 gives "999"; a total
        // of 0 leaves the layout's text.
        if (post.getAnonymousLike() != 0) {
            clapTotalView.setText(post.getAnonymousLike() > 999L ? "999+" :
                    String.valueOf(post.getAnonymousLike()));
        }

        final Profile profile = articleService.getProfile();
        if (profile != null) {
            GlideHelper.with(this).asAvatar().load(profile.getAvatarLink()).into((ImageView)
                    findView(R.id.clap_avatar_iv));
        }

        // The first lambda stores the user's clap count for this post in clapCount and shows it as
        // "+N".
        addDisposable(articleService.getHandClapCount(articleId).b(a.a.i.a_2.b()).a(3L)
                .a(a.a.a.b.a_2.a()).a(count -> {
                    clapCount = count;
                    clapCountView.setText("+" + clapCount);
                }, throwable -> {
                    // The count keeps its current value when the request fails.
                }));

        final View handClapFab = findView(R.id.handclap_fab);
        // Analytics is logged for every tap, but a tap counts only if the login check passes and
        // clapState is 0 or 2; taps during the first animation (1) or hiding (2→3) are dropped.
        handClapFab.setOnClickListener(v -> {
            Analytics.logEvent("ArticlePage_Toolbar", "ClickPraiseButton");
            if (articleService.checkLogin(this) && (clapState == 0 || clapState == 2)) {
                handClapFab.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L)
                        .withEndAction(() -> handClapFab.animate().scaleX(1f).scaleY(1f)
                                .setDuration(100L).start()).start();
                if (clapState == 0) {
                    // 初次点击
                    pendingClaps = clapCount >= maxClapCount ? 0 : 1L;
                    clapState = 1;
                    clapCountView.setScaleX(0);
                    clapCountView.setScaleY(0);
                    clapAvatarLayout.setVisibility(View.VISIBLE);
                    clapAvatarLayout.setAlpha(0);
                    // The avatar starts two measured heights down and transparent, rises to one
                    // height while fading in, and later drops to 0 in the handler's hide
                    // animation.
                    clapAvatarLayout.setTranslationY(clapAvatarLayout.getMeasuredHeight() * 2);
                    // Uses the profile captured the last time setupClapView ran; a LoginEvent
                    // reruns setup, which picks up the profile after login.
                    GlideHelper.with(this).load(profile.getAvatarLink()).into((ImageView)
                            findView(R.id.clap_avatar_iv));
                    // 显示头像和顶部飞出动画
                    clapAvatarLayout.animate().alpha(1f)
                            .translationY(clapAvatarLayout.getMeasuredHeight())
                            .setDuration(200L).setStartDelay(0L)
                            .withEndAction(() -> {
                                if (!isDestroyed()) {
                                    clapFlowers.play(null);
                                    // 显示弹开动画
                                    clapCountView.animate().scaleX(1f).scaleY(1f).setDuration(200L)
                                            .setStartDelay(500L)
                                            .withEndAction(() -> {
                                                if (!isDestroyed()) {
                                                    // Timeline for a single tap: 200 ms avatar rise, 500
                                                    // ms delay, 200 ms count pop, then state 2 and a
                                                    // save scheduled 1000 ms later, about 1.9 s in all.
                                                    clapState = 2;
                                                    clapFlowers.play(null);
                                                    // 发起请求
                                                    clapHandler.sendMessageDelayed(clapHandler
                                                                    .obtainMessage
                                                                            (1,
                                                                                    new ClapRecord
                                                                                            (articleId, pendingClaps)),
                                                            1000L);
                                                }
                                            }).start();
                                }
                            }).start();
                } else if (clapState == 2) {
                    // 提前点击
                    if (clapCount < maxClapCount) {
                        pendingClaps += 1L;
                    }
                    clapHandler.removeMessages(1);
                    clapAvatarLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L)
                            .withEndAction(() -> clapAvatarLayout.animate().scaleX(1f).scaleY(1f)
                                    .setDuration(100L).start()).start();
                    clapFlowers.play(null);
                    clapHandler.sendMessageDelayed(
                            clapHandler.obtainMessage(1, new ClapRecord(articleId,
                                    pendingClaps)), 1000L);
                }

                // Shared by both branches: the visible count and the anonymous total go up by one
                // per accepted tap until clapCount reaches maxClapCount.
                if (clapCount < maxClapCount) {
                    clapCount += 1;
                    clapCountView.setText("+" + clapCount);
                    post.setAnonymousLike(post.getAnonymousLike() + 1);
                    clapTotalView.setText(post.getAnonymousLike() > 999L ? "999+" :
                            String.valueOf(post.getAnonymousLike()));
                }
            }
        });
    }

    /**
     * Builds all post-dependent UI in order once the content page has loaded: loading rows
     * removed, toolbar, actions (rebound now that post is set), header, claps, tags, child
     * fragments and the ad.
     */
    private void onContentReady() {
        if (!isDestroyed()) {
            removeLoadingView();
            StatusBarUtils.setLightIcons(this);
            setupToolbar();
            setupActions();
            addHeader();
            setupClapView();
            addTags(post.getTags());
            // The child fragments are built from the author id, post id and column and paired with
            // their containers in one transaction.
            getSupportFragmentManager().beginTransaction()
                    .a(R.id.author_fl,
                            FragmentUtils.instantiate(AuthorFragment.class, post.getAuthorId(), this))
                    .a(R.id.popular_comment_fl, PopularCommentFragment.newInstance(post.getId()))
                    .a(R.id.more_posts_fl,
                            FragmentUtils.instantiate(MorePostsFragment.class, post.getColumn(), this))
                    .a(R.id.related_article_fl, RelatedArticleFragment.newInstance(post.getId()))
                    .d();
            loadAdImage();
        }
    }

    /**
     * Binds the comment, write-comment, share and favorite buttons. It runs in initViews before
     * the post arrives, when counts show 0 and taps show a loading toast, and again from
     * onContentReady with the real post.
     */
    private void setupActions() {
        setText(R.id.comment_count, getString(R.string.comment_count,
                post != null ? post.getCommentCount() : 0));
        bindClick(v -> {
            if (post != null) {
                Router.open("comment", "#".replace("#",
                        String.valueOf(post.getId())), this);
                Analytics.logEvent("ArticlePage_Toolbar", "ClickCommentButton");
            } else {
                ToastUtils.show(R.string.loading, this);
            }
        }, new int[]{R.id.comment_box});
        bindClick(v -> {
            if (post != null) {
                Router.open("comment", "send/#".replace
                        ("#", String.valueOf(post.getId())), this);
                Analytics.logEvent("ArticlePage_Toolbar", "ClickSubmitComment");
            } else {
                ToastUtils.show(R.string.loading, this);
            }
        }, new int[]{R.id.left_action_fl});
        bindClick(v -> {
            if (post != null) {
                ActivityNavigator.start(ShareActivity.class, post, this);
                Analytics.logEvent("ArticlePage_Toolbar", "ClickShareButton");
            } else {
                ToastUtils.show(R.string.loading, this);
            }
        }, new int[]{R.id.share_ll});
        setText(R.id.comment_bar_favorite_count,
                getString(R.string.favorite_count,
                        post != null ? post.getFavoriteCount() : 0L));
        // Favorite status is queried only once a post exists; the lambda stores it on the post and
        // picks the red or plain icon.
        if (post != null) {
            addDisposable(articleService.isFavorited(post.getId())
                    .b(a.a.i.a_2.b())
                    .a(a.a.a.b.a_2.a())
                    .e(isFavorite -> {
                        post.setFavorited(isFavorite);
                        setImage(post.isFavorited() ? R.drawable.tabbar_collect_red :
                                R.drawable.tabbar_collect, new int[]{R.id.comment_bar_favorite_iv});
                    }));
        }
        bindClick(v -> {
            if (post == null) {
                ToastUtils.show(R.string.loading, this);
            } else if (articleService.checkLogin(this) && favoriteState == 0) {
                // Captured before the request so success flips exactly this value and adjusts the
                // count in the matching direction.
                boolean oldFavorited = post.isFavorited();
                addDisposable((oldFavorited ?
                        articleService.unfavorite(post.getId()) :
                        articleService.favorite(post.getId()))
                        .b(a.a.i.a_2.b())
                        .a(a.a.a.b.a_2.a())
                        .b(d -> favoriteState = 1)
                        .c(() -> favoriteState = 0)
                        .a(() -> {
                            post.setFavorited(!oldFavorited);
                            setImage(post.isFavorited() ? R.drawable.tabbar_collect_red :
                                    R.drawable.tabbar_collect, new int[]{R.id.comment_bar_favorite_iv});
                            // The count is adjusted locally rather than refetched, e.g. 10 becomes
                            // 9 when unfavoriting and 11 when favoriting.
                            post.setFavoriteCount(oldFavorited ?
                                    post.getFavoriteCount() - 1 : post.getFavoriteCount() + 1);
                            setText(R.id.comment_bar_favorite_count,
                                    getString(R.string.favorite_count, post.getFavoriteCount()));
                        }, e -> {
                            ToastUtils.showError(this);
                        })

                );
                Analytics.logEvent("ArticlePage_Toolbar", "ClickCollectButton");
            }
        }, new int[]{R.id.favorite_box});
    }

    /**
     * Chooses the header by post type; any other type, including a null type since
     * TextUtils.equals accepts null, gets the generic cover-image header.
     */
    private void addHeader() {
        if (TextUtils.equals(post.getType(), "dasheng")) {
            addDashengHeader();
        } else if (TextUtils.equals(post.getType(), "daily")) {
            addDailyHeader();
        } else if (TextUtils.equals(post.getType(), "video")) {
            addVideoHeader();
        } else {
            FrameLayout headerWrapper = (FrameLayout) findView(R.id.header_fl);
            View header = LayoutInflater.from(this).inflate(R.layout.activity_article_header, null);
            headerWrapper.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            GlideHelper.with(this).asCover().load(post.getCoverImg()).into((ImageView)
                    header.findViewById(R.id.cover_img_iv));

            ArticleInfoFormatter.format(post.getCompatColumnName(), post.getCreatedAtReadable(), R.style
                    .Article_AuthorText, " · ", (TextView) header.findViewById(R.id.info_tv), this);
            ((TextView) header.findViewById(R.id.title_tv)).setText(post.getTitle());
        }
    }

    /**
     * Switches the toolbar from a plain title to column info with avatar, name and subscribe
     * badge, but only when the given column matches the post's current column and the activity is
     * alive.
     */
    public void updateColumn(Column column) {
        if (!isDestroyed() && column != null && ObjectUtils.isEqual(post.getColumn(), column)) {
            hideViews(new int[]{R.id.toolbar_title_tv});
            showViews(new int[]{R.id.column_ll});
            View toolbar = findView(R.id.toolbar_fl);
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // WRAP_CONTENT lets the toolbar grow to fit the column row that was just shown.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            toolbar.setLayoutParams(params);

            post.setColumn(column);
            GlideHelper.with(this).asAvatar().load(post.getColumnIcon()).into((ImageView)
                    findView(R.id.author_avatar_iv));
            setText(R.id.from_tv, post.getCompatColumnName());

            SubscribeBadge subscribeBadge = (SubscribeBadge) findView(R.id.op_badge);
            subscribeBadge.setSubscribed(post.getColumn().subscribed);
            // The badge's tag holds the column so onEvent(SubscribeChangedEvent) can tell whether
            // a change concerns what the badge shows.
            subscribeBadge.setTag(post.getColumn());
            bindClick(v -> {
                subscribeBadge.toggleSubscribe(post.getColumn(), this);
                Analytics.logEvent("ArticlePage_Topbar", "ClickSubscribeButton");
            }, new int[]{R.id.author_info_fl});
        }
    }

    /**
     * Reads the ids and daily flag from extras, defaulting to 0 and false. A deep link with host
     * "post" sets secondaryId and host "article" sets articleId from the first path segment.
     * Unless feature flag 100 is on, the inherited backUri is pointed at the home link.
     */
    @Override
    protected void parseIntent(Intent intent) {
        articleId = intent.getLongExtra("BUNDLE_KEY_ENTITY", 0);
        secondaryId = intent.getLongExtra("BUNDLE_KEY_SECONDARY", 0);
        isDaily = intent.getBooleanExtra("BUNDLE_KEY_DAILY", false);

        Uri data = intent.getData();
        if (data != null) {
            try {
                if (TextUtils.equals(data.getHost(), "post")) {
                    // A missing or non-numeric segment throws; the empty catch below keeps the
                    // values taken from the extras.
                    secondaryId = Long.valueOf(data.getPathSegments().get(0));
                    if (!FeatureFlags.isEnabled(100)) {
                        backUri = Uri.parse("newsapp://home");
                    }
                    e slideBack = c_2.a(this);
                    if (slideBack == null) {
                        return;
                    }
                    slideBack.a(false);
                } else if (TextUtils.equals(data.getHost(), "article")) {
                    articleId = Long.valueOf(data.getPathSegments().get(0));
                    if (!FeatureFlags.isEnabled(100)) {
                        backUri = Uri.parse("newsapp://home");
                    }
                    e slideBack = c_2.a(this);
                    if (slideBack == null) {
                        return;
                    }
                    slideBack.a(false);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Prepares the translucent status bar, sizes the status bar background to the real status bar
     * height, adds the loading placeholders, binds the actions and back button, and starts
     * fetching the post.
     */
    @Override
    protected void initViews() {
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setDarkIcons(this);
        e slideBack = c_2.a(this);
        if (slideBack != null) {
            slideBack.a(new f() {
                @Override
                public void a(float v, int i) {

                }

                @Override
                public void a() {

                }

                @Override
                public void b() {
                    Analytics.logEvent("ArticlePage_Topbar", "SlideBack");
                }
            });
        }

        View statusBarBg = findView(R.id.status_bar_bg);
        ViewGroup.LayoutParams params = statusBarBg.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarBg.setLayoutParams(params);
        addLoadingPlaceholders();
        setupActions();
        setupContentWebView();
        bindClick(v -> {
            goBack();
            Analytics.logEvent("ArticlePage_Topbar", "ClickBackButton");
        }, new int[]{R.id.back_fl});
        // A positive articleId is used first; otherwise the post is fetched by secondaryId.
        addDisposable((articleId > 0 ? articleService.getPost(articleId) : articleService.getPostBySecondaryId(secondaryId))
                .a(3L).b(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).a(
                        (Post v) -> {
                            // The first lambda stores the post, forces the daily type when
                            // requested, sets the clap maximum and loads the HTML, whose
                            // onPageFinished later triggers onContentReady. The page name is
                            // logged from the id and title.
                            post = v;
                            if (isDaily) {
                                post.setType("daily");
                            }
                            maxClapCount = post.getMaxLikeCount();
                            if (contentView != null) {
                                contentView.loadDataWithBaseURL(null, post.getContent(), "text/html", "UTF-8",
                                        null);
                            }
                            Analytics.logPage(String.format("ArticlePage_%s_%s", post.getId(), post
                                    .getTitle()));
                        },
                        e -> {
                            // On failure the error is logged and a toast shown; the loading
                            // placeholders stay because onContentReady never runs.
                            Logger.logError("PostActivity", e);
                            ToastUtils.show(R.string.load_article_fail, this);
                        })
        );
    }

    @Override
    protected boolean isSlideBackEnabled() {
        // Returns true so the base activity allows the slide-back gesture used in parseIntent and
        // initViews.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post;
    }

    /**
     * Adds a "preview card" item to the text-selection menu that sends the selected article text
     * to CardPreviewActivity.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        mode.getMenu()
                .add(R.string.action_menu_preview_card).setEnabled(true).setVisible(true)
                .setOnMenuItemClickListener(item -> {
                    if (contentView != null) {
                        // evaluateJavascript returns the selection as a JSON-encoded string, so it
                        // is unescaped, literal "\n" sequences become newlines and surrounding
                        // quotes are removed. For example "\"a\\nb\"" becomes a, newline, b.
                        contentView.evaluateJavascript("window.getSelection().toString()", value -> {
                            String selection = StringUtils.unescape(value);
                            if (selection != null) {
                                selection = selection.replaceAll("\\\\n", "\n");
                                if (selection.startsWith("\"")) {
                                    selection = selection.substring(1);
                                }
                                if (selection.endsWith("\"")) {
                                    selection = selection.substring(0, selection.length() - 1);
                                }
                                // The selection is set on the post only for building this intent
                                // and cleared right after startActivity.
                                post.setSelection(selection);
                                Intent intent = new Intent(PostActivity.this, CardPreviewActivity.class);
                                intent.putExtra("POST", post);
                                startActivity(intent);
                                post.setSelection(null);
                            }
                        });
                    }
                    // The menu closes at once; the selection result arrives later through the
                    // asynchronous callback above.
                    mode.finish();
                    Analytics.logEvent("ArticlePage_SelectedContentMenu", "ClickShareButton");
                    return true;
                });

        super.onActionModeStarted(mode);
    }

    @Override
    public void onBackPressed() {
        // Back presses go through goBack, as the toolbar back button does, instead of the default
        // handling, and are logged separately.
        goBack();
        Analytics.logEvent("ArticlePage_Topbar", "PhysicalBack");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FontSizeChangedEvent event) {
        if (!isDestroyed()) {
            // Calls the page's setFontSize function with the enum constant's name, so an existing
            // page restyles without reloading.
            loadContentUrl(String.format("javascript:setFontSize('%s')", event.fontSize.name()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Rerunning the clap setup after login loads the user's avatar and their clap count for
        // this post.
        setupClapView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeChangedEvent event) {
        // The author is checked first, then the column. The stored subscribed flag is updated, and
        // the badge is refreshed only if its tag is that same author or column.
        if (ObjectUtils.isEqual((Object) post.getAuthor(), (Object) event.column)) {
            post.getAuthor().subscribed = event.column.subscribed;
            SubscribeBadge subscribeBadge = (SubscribeBadge) findView(R.id.op_badge);
            if (ObjectUtils.isEqual(post.getAuthor(), subscribeBadge.getTag())) {
                subscribeBadge.setSubscribed(post.getAuthor().subscribed);
            }
        } else if (ObjectUtils.isEqual(post.getColumn(), event.column)) {
            post.getColumn().subscribed = event.column.subscribed;
            SubscribeBadge subscribeBadge = (SubscribeBadge) findView(R.id.op_badge);
            if (ObjectUtils.isEqual(post.getColumn(), subscribeBadge.getTag())) {
                subscribeBadge.setSubscribed(post.getColumn().subscribed);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses the content WebView through reflection on WebView.onPause; any failure is
            // logged and otherwise ignored.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
                    .invoke(findView(R.id.content_wv), (Object[]) null);
        } catch (Exception e) {
            Logger.logMessage("newsapp.core", "使用反射调用 WebView onPause "
                    + "方法时出现异常 =>" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes the content WebView through reflection on WebView.onResume; any failure is
            // logged and otherwise ignored.
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null)
                    .invoke(findView(R.id.content_wv), (Object[]) null);
        } catch (Exception e) {
            Logger.logMessage("newsapp.core", "使用反射调用 WebView onResume "
                    + "方法时出现异常 =>" + e.getMessage());
        }
    }

    private class ImageJsBridge {
        @JavascriptInterface
        public void onImgClicked(int index, String urlsList) {
            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
                Gson gson = new Gson();
                imageUrls = gson.fromJson(urlsList, new TypeToken<Collection<String>>() {
                }.getType());
                for (int i = 0; i < imageUrls.size(); i++) {
                    Matcher matcher = imagePattern.matcher(imageUrls.get(i));
                    if (matcher.matches()) {
                        imageUrls.set(i, matcher.group(1));
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("BUNDLE_KEY_ENTITY", imageUrls);
            bundle.putInt("BUNDLE_KEY_SECONDARY", index);
            ActivityNavigator.start(ImageViewer.class, bundle, PostActivity.this);
        }
    }
}
