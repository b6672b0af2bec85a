/*
 * Lists one author's articles under a cover and avatar header, using the paging, refresh and
 * header behaviour of BaseListActivity. initData must run first, because it loads the author
 * profile and the API client that initViews, buildHeader, refreshData and loadMore all read.
 * refreshData fetches the first page and loadMore fetches the page after the last cursor. Both
 * pass the call to loadPage, whose callback receives the refresh flag. fetchLikes queries extra
 * data for a batch of loaded articles in one request.
 */
package com.renmerel.activitys.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.adapter.ArticleListAdapter;
import com.renmerel.activitys.a.CoolBuyAdapter;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.b.ApiService;
import com.renmerel.activitys.d.AppInfo;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.model.AuthorProfile$Author;
import com.renmerel.android.common.model.PagedList;

import com.renmerel.android.common.widget.imageview.CircluarImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;

public class AuthorArticleListActivity extends BaseListActivity {

    private final String tag = "AuthorArticleActivity";

    private ImageView coverView;
    ImageView avatarView;
    private AuthorProfile$Author author;
    private ApiService listApi;



    /**
     * Joins the article ids with commas and no trailing comma, so ids 5, 8 and 13 become "5,8,13",
     * and an empty list sends "".
     */
    void fetchLikes(List<Article> articles) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < articles.size(); i++) {
            Article article =articles.get(i);
            builder.append(article.getId());
            if (i != articles.size()-1) {
                builder.append(",");
            }
        }
        listApi.query(builder.toString()).enqueue(new LikesCallback(this, AuthorArticleListActivity.this, false, false));
    }


    private void loadPage(Call<PagedList<Article>> articleListCall, boolean refresh) {
        articleListCall.enqueue(new ArticlePageCallback(this, this, refresh));
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Sets the header range to between 140dp and 210dp, converted to pixels for this screen.
        setHeaderRange(ContextExtKt.dpToPx(this, 140), ContextExtKt.dpToPx(this, 210));
        View coverView = LayoutInflater.from(this).inflate(R.layout.author_cover, null);
        coverContainer.addView(coverView);
        this.coverView = (ImageView) coverView.findViewById(R.id.id_header_image);
        this.avatarView = (CircluarImageView) coverView.findViewById(R.id.id_header_avatar);
        this.coverView.setImageResource(R.drawable.author_cover_bg);
        String authorIcon = author.getAvatar();
        // Picasso rejects an empty path, so an empty avatar is swapped for a non-empty string, and
        // the placeholder drawable stays in view when that string cannot be loaded.
        if (TextUtils.isEmpty(authorIcon)) {
            authorIcon = "default";
        }
        Picasso.with(this).load(authorIcon).placeholder(R.drawable.avatar_default).into(this.avatarView);
        setupToolbar(R.id.list_toolbar);
        titleView.setText(author.getName());
        setRefreshListener(new AuthorRefreshListener(this));
        listView.setOnItemClickListener(new AuthorItemClickListener(this));
        contentView.post(new AuthorHeaderRunnable(this));
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the header offset at 112dp upward, converted to pixels.
        headerOffset = -ContextExtKt.dpToPx(this, 112);
        author = getIntent().getParcelableExtra("key_author_profile");
        listApi = ServiceFactory.create(ApiService.class);
    }


    @Override
    protected void setupAdapter() {
        String intentAction = getIntent().getAction();
        // The author_coolbuy action picks CoolBuyAdapter. Any other action, or none, picks
        // ArticleListAdapter.
        if (!TextUtils.isEmpty(intentAction) && TextUtils.equals(intentAction, "com.renmerel.activitys.author_coolbuy")) {
            adapter = new CoolBuyAdapter(this, articles);
        } else {
            adapter = new ArticleListAdapter(this, articles, false);
        }
    }

    @Override
    protected void refreshData() {
        // The first page passes a null cursor plus the device id.
        Call<PagedList<Article>> articleListCall = articleService.getAuthorArticles(author.getName(), null, AppInfo.getDeviceId() + "");
        loadPage(articleListCall, true);
    }

    @Override
    protected void loadMore() {
        // Later pages pass the cursor of the last loaded item and no device id.
        Call<PagedList<Article>> articleListCall = articleService.getAuthorArticles(author.getName(), getLastCursor(), null);
        loadPage(articleListCall, false);
    }


    @Override
    protected void buildHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.author_article_header, null);
        TextView articleCountView = (TextView) headerView.findViewById(R.id.id_text_article_count);
        TextView authorNameView = (TextView) headerView.findViewById(R.id.id_text_author_name);
        TextView authorPositionView = (TextView) headerView.findViewById(R.id.id_text_author_position);
        View splitelineView = headerView.findViewById(R.id.id_split_line);
        // With no job text, the position line and its divider are both hidden, so no stray
        // separator is left.
        if (TextUtils.isEmpty(author.getJob())) {
            authorPositionView.setVisibility(View.GONE);
            splitelineView.setVisibility(View.GONE);
        } else {
            authorPositionView.setText(author.getJob());
        }
        TextView authorDetailsView = (TextView) headerView.findViewById(R.id.id_text_author_details);
        articleCountView.setText(author.getPostCount() + "");
        authorNameView.setText(author.getName());
        authorDetailsView.setText(author.getDescription());
    }
}
