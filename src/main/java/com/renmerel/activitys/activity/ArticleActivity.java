package com.renmerel.activitys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.b.ApiService;
import com.renmerel.activitys.b.ArticleApi;
import com.renmerel.activitys.d.AppInfo;
import com.renmerel.activitys.util.PreferenceHelper;
import com.renmerel.activitys.d.HtmlRenderer;
import app.log.Logger;
import com.renmerel.activitys.d.NetworkUtils;
import com.renmerel.activitys.event.PostCommentResultEvent;
import com.renmerel.activitys.event.data_sync.AllCommentDataSyncEvent;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.model.AuthorProfile$Author;
import com.renmerel.activitys.model.Comment;
import com.renmerel.activitys.model.ParcelableComment;
import com.renmerel.activitys.model.js.Author;
import com.renmerel.activitys.model.js.RelatedArticle;
import com.renmerel.activitys.service.SubmitCommentService;
import com.renmerel.activitys.widget.MessageToast;
import com.renmerel.activitys.widget.ObservableWebView;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ArticleActivity extends BaseActivity {

    FrameLayout rootLayout;
    private LinearLayout headerLayout;
    TextView titleView;
    private ObservableWebView webView;

    private RelativeLayout normalBar;
    private TextView commentButton;
    private LinearLayout likeButton;
    ImageView likeIcon;
    TextView likeCountView;
    private LinearLayout shareButton;
    private LinearLayout moreButton;
    TextView commentCountView;

    private LinearLayout replyBar;
    EditText replyInput;
    TextView replyButton;

    private final String tag = "ArticleActivity";

    private ArticleApi articleApi;
    private MessageToast messageToast;
    InputMethodManager inputMethodManager;

    long articleId;
    private String title;
    Article article;
    private HtmlRenderer htmlRenderer;

    ParcelableComment replyTarget;

    List<Comment> comments;
    int commentCount = 0;

    List<Comment> hotComments;
    List<RelatedArticle> relatedList;
    List<Article> relatedArticles;

    AuthorProfile$Author author;

    boolean headerVisible = true;


    private void loadArticle(long id) {
        articleApi.getArticle(id).enqueue(new ArticleCommentsCallback(this, ArticleActivity.this, id));
    }


    void renderArticle(Article article) {
        String content = htmlRenderer.render(article);
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        bindArticleActions(article);
    }


    void submitComment(ParcelableComment comment) {
        String content = replyInput.getText().toString().replace("@" + comment.getParentNickname() + ", ", "");
        comment.setComment(content);
        Intent intent = new Intent(this, SubmitCommentService.class);
        intent.putExtra("key_comment_param", comment);
        startService(intent);
        replyTarget = null;
        inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        hideReplyInput();
        messageToast = new MessageToast(this);
        messageToast.show(R.string.sending_comment);
    }


    void renderAuthor(Author author) {
        String authorJson = new Gson().toJson(author);
        String url = "javascript:renderAuthor('" + toJsStringContent(authorJson) + "')";
        Logger.debug(tag, url);
        webView.loadUrl(url);
    }


    void loadLikeStatus(String article) {
        articleApi.getComments(article, AppInfo.getDeviceId() + "")
                .enqueue(new LikeCallback(this, ArticleActivity.this, false, false));
    }


    void loadAuthorInfo(String authorId, String authorName) {
        Author author = new Author();
        if (TextUtils.equals("data", authorName)) {
            author.setAvatar(loadImageDataUri(R.drawable.avatar_default));
            author.setDetails(getResources().getString(R.string.article_author_data_details));
            author.setPosition("");
            author.setUsername(getResources().getString(R.string.article_author_data_name));
            renderAuthor(author);
        } else if (TextUtils.equals("dasheng", authorName)) {
            author.setAvatar(loadImageDataUri(R.drawable.avatar_default));
            author.setDetails(getResources().getString(R.string.article_author_dasheng_details));
            author.setPosition("");
            author.setUsername(getResources().getString(R.string.article_author_dasheng_name));
            renderAuthor(author);
        } else if (TextUtils.equals("app", authorName)) {
            author.setAvatar(loadImageDataUri(R.drawable.avatar_default));
            author.setDetails(getResources().getString(R.string.article_author_app_details));
            author.setPosition("");
            author.setUsername(getResources().getString(R.string.article_author_app_name));
            renderAuthor(author);
        } else {
            articleApi.getAuthor(authorId)
                    .enqueue(new AuthorCallback(this, ArticleActivity.this, false, false, authorId, author));
        }
    }


    void renderRelatedArticles(List<RelatedArticle> relatedList) {
        String list = new Gson().toJson(relatedList);
        String url = "javascript:renderRelatedArticles('" + toJsStringContent(list) + "')";
        webView.loadUrl(url);
        Logger.debug(tag, url);
    }


    void renderHotComments(List<Comment> comments, int total) {
        String list = new Gson().toJson(comments);
        String url = "javascript:renderHotComments('" + toJsStringContent(list) + "'," + total + ")";
        webView.loadUrl(url);
        Logger.debug(tag, url);
    }


    private static String toJsStringContent(String json) {
        if (json == null) {
            return "";
        }
        return json.replace("'", "\\u0027").replace("%", "\\u0025");
    }


    void loadHotComments(long id) {
        ServiceFactory.create(ApiService.class).query(id + "").enqueue(new HotCommentsCallback(this, ArticleActivity.this, false, false));
    }


    private void bindArticleActions(Article article) {
        likeButton.setOnClickListener(new ArticleLikeClickListener(this, article));
        shareButton.setOnClickListener(new ArticleShareClickListener(this, article));
        new Handler().postDelayed(new DelayedBindRunnable(this, article), 800);
    }


    void showReplyInput(ParcelableComment comment) {
        if (replyTarget != null && replyBar.getVisibility() != View.VISIBLE) {
            normalBar.setVisibility(View.GONE);
            replyBar.setVisibility(View.VISIBLE);
            replyInput.requestFocus();
            if (!TextUtils.isEmpty(comment.getParentNickname())) {
                replyInput.setText("@" + comment.getParentNickname() + ", ");
                replyInput.setSelection(replyInput.getText().toString().length());
            }
            inputMethodManager.showSoftInput(replyInput, 0);
        }
    }


    void loadRelatedArticles(String id) {
        articleApi.getRelatedArticles(id).enqueue(new HotCommentCallback(this, ArticleActivity.this, false, false));
    }


    private String loadImageDataUri(int imageResId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        bitmap.recycle();
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    void updateLikeState(Article article) {
        if (article.isLiked()) {
            likeIcon.setImageResource(R.drawable.comment_like_full);
        } else {
            likeIcon.setImageResource(R.drawable.comment_like);
        }
        if (Integer.parseInt(article.getLike()) > 0) {
            likeCountView.setText(getResources().getString(R.string.article_like) + "(" + article.getLike() + ")");
        }
    }


    void updateCommentCount(int count) {
        String url = "javascript:updateCommentCount('" + count + "')";
        webView.loadUrl(url);
        Logger.debug(tag, url);
    }


    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        Pattern pattern = Pattern.compile("\\d+$");
        webView.setWebViewClient(new WebClient(this, pattern));
        // 添加 JS 注入对象
        webView.addJavascriptInterface(new JsBridge(this), "yf");
        // 设置是否加载图片
        if (!NetworkUtils.isWifiConnected(this) && (Boolean) PreferenceHelper.getInstance().get
                ("article_should_not_load_image", false)) {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.setOnTouchListener(new WebTouchListener(this));
        // 增加滚动监听
        webView.setOnScrollChangedCallback(new WebScrollCallback(this));
    }

    final void showHeader() {
        headerVisible = true;
        headerLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }


    final void hideHeader() {
        headerVisible = false;
        headerLayout.animate().translationY(-headerLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }


    final void openAllComments() {
        Intent intent = new Intent(ArticleActivity.this, AllCommentsActivity.class);
        intent.putExtra("key_post_id", article.getId());
        intent.putExtra("key_all_comments", (Serializable) comments);
        startActivity(intent);
    }


    final void hideReplyInput() {
        if (replyBar.getVisibility() == View.VISIBLE) {
            replyBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_article_gen1);
        setupToolbar(R.id.list_toolbar);
        rootLayout = (FrameLayout) findViewById(R.id.id_rootlayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ArticleLayoutListener(this));
        findViewById(R.id.id_btn_close).setOnClickListener(new ArticleCloseClickListener(this));
        headerLayout = (LinearLayout) findViewById(R.id.id_header);
        titleView = (TextView) findViewById(R.id.id_text_title);
        titleView.setText(title);
        webView = (ObservableWebView) findViewById(R.id.id_webview);
        setupWebView();
        replyBar = (LinearLayout) findViewById(R.id.id_reply_bar);
        replyInput = (EditText) findViewById(R.id.id_comment_input);
        replyButton = (TextView) findViewById(R.id.id_submit_button);
        replyButton.setOnClickListener(new ShowReplyClickListener(this));
        replyInput.addTextChangedListener(new ArticleReplyTextWatcher(this));
        normalBar = (RelativeLayout) findViewById(R.id.id_bottom_bar);

        commentButton = (TextView) findViewById(R.id.id_text_comment);
        likeButton = (LinearLayout) findViewById(R.id.id_btn_like);
        likeIcon = (ImageView) findViewById(R.id.id_like_icon);
        likeCountView = (TextView) findViewById(R.id.id_text_like_count);
        shareButton = (LinearLayout) findViewById(R.id.id_btn_share);
        moreButton = (LinearLayout) findViewById(R.id.id_btn_more);
        commentCountView = (TextView) findViewById(R.id.id_text_comment_count);

        commentButton.setOnClickListener(new ArticleCommentClickListener(this));
        moreButton.setOnClickListener(new ArticleMoreClickListener(this));

        if (article == null) {
            loadArticle(articleId);
        } else {
            // 应用内传递实体进来
            renderArticle(article);
            if (Integer.parseInt(article.getLike()) <= 0) {
                loadHotComments(article.getId());
            }
        }


    }

    @Override
    protected void initData() {
        super.initData();
        if (TextUtils.equals(getIntent().getAction(), "com.renmerel.activitys.view_article_id")) {
            articleId = getIntent().getLongExtra("key_article_post_id", 0);
        } else {
            article = getIntent().getParcelableExtra("key_article_entity");
            articleId = article.getId();
        }
        title = getIntent().getStringExtra("key_article_activity_title");
        articleApi = ArticleApi.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        htmlRenderer = HtmlRenderer.getInstance();

        comments = new ArrayList<>();
        hotComments = new ArrayList<>();
        relatedArticles= new ArrayList<>();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostCommentResultEvent event) {
        if (messageToast == null || article.getId() != event.id) {
            return;
        }
        if (event.result == 1) {
            messageToast.show(R.string.comment_success, false);
            commentCount++;
            commentCountView.setText(commentCount + "");
            updateCommentCount(commentCount);
            replyInput.setText("");
        } else {
            messageToast.show(R.string.send_comment_fail, false);
        }
        messageToast.setDuration(3000);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AllCommentDataSyncEvent event) {
        if (article == null || article.getId() != event.id) {
            return;
        }
        if (event.newCommentCount != commentCount) {
            commentCount = event.newCommentCount;
            updateCommentCount(commentCount);
            if (commentCountView.getVisibility() != View.VISIBLE) {
                commentCountView.setVisibility(View.VISIBLE);
            }
            commentCountView.setText(commentCount + "");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
            Logger.debug(tag, "使用反射调用 WebView onPause 方法时出现异常 =>" + e.getMessage());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        AnalyticsHelper.logScreen(this, "ArticleScreen");
        // The screen hit is sent by logScreen above (the gen-1 Google Analytics tracker is not in the tree).
        // tracker.a(new com.google.android.gms.analytics.o().a());
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
            Logger.debug(tag, "使用反射调用 WebView onResume 方法时出现异常 =>" + e.getMessage());
        }
    }
}
