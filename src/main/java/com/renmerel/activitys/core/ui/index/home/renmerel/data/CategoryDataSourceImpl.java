/*
 * Loads one page of the home feed from the API repository and enriches every entry in place before
 * the Single hands the page downstream. Column entries get their subscription state (only while
 * logged in) and up to 12 column articles, both fetched with blocking calls. Every post and every
 * attached article then gets a browsing-history flag from the tracker. The enrichment runs as a
 * doOnSuccess side effect through PostProcessConsumer, so it executes on whichever thread emits
 * the feed result. A failed column lookup is swallowed for that entry only.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.data;

import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CategoryDataSourceImpl implements CategoryDataSource {
    private final ApiRepository httpRepository;

    private final BrowsingHistoryTracker browsingHistoryRepository;

    private final UserRepository profileRepository;

    public CategoryDataSourceImpl(ApiRepository httpRepository, BrowsingHistoryTracker browsingHistoryRepository, UserRepository profileRepository) {
        this.httpRepository = httpRepository;
        this.browsingHistoryRepository = browsingHistoryRepository;
        this.profileRepository = profileRepository;
    }

    @Override
    public Single<PagedList<CategoryPost>> loadPage(final int page) {
        // Page 0 is the first load, so only higher pages are logged as load-more. The event is
        // logged when loadPage is called, not when the Single is subscribed.
        if (page > 0) {
            AnalyticsHelper.logEvent("MainPage_List", "LoadMore");
        }
        // Fills in column subscription, column articles and browsing history for every loaded page
        final class PostProcess implements Function1<PagedList<CategoryPost>, Unit> {
            @Override
            public Unit invoke(PagedList<CategoryPost> pagedList) {
                List<CategoryPost> categoryPosts = pagedList.getObjects();
                Unit result = null;
                if (categoryPosts != null) {
                    for (CategoryPost categoryPost : categoryPosts) {
                        // A null login value counts as logged out, so no subscription lookup is
                        // made.
                        if ("column".equals(categoryPost.category) && Boolean.TRUE.equals(profileRepository.observeLoggedIn().getValue())) {
                            try {
                                Post post = categoryPost.post;
                                if (post != null) {
                                    post.setColumnSubscribed(httpRepository.isColumnSubscribed(categoryPost.getId()));
                                }
                            } catch (Exception e) {
                                // a failed lookup leaves the post unchanged
                            }
                        }
                        if ("column".equals(categoryPost.category)) {
                            try {
                                Post post = categoryPost.post;
                                if (post != null) {
                                    // blockingGet waits for page 0 of the column's posts on the
                                    // emitting thread. An error surfaces as an exception that the
                                    // catch below absorbs, leaving the post's articles as they
                                    // were.
                                    PagedList<Post> columnPosts = httpRepository.loadPostsByColumn(categoryPost.getId(), 0).blockingGet();
                                    List<Post> articles = columnPosts.getObjects();
                                    // Keeps at most the first 12 articles. A 20-item list becomes
                                    // 12, a 5-item list stays 5, and a null list sets the articles
                                    // to null.
                                    post.setArticle(articles != null ? CollectionsKt.take(articles, 12) : null);
                                }
                            } catch (Exception e) {
                                // a failed lookup leaves the post unchanged
                            }
                        }
                    }
                }
                // This pass runs after the column pass, so articles fetched above also get their
                // history flag.
                List<CategoryPost> loadedPosts = pagedList.getObjects();
                if (loadedPosts != null) {
                    for (CategoryPost categoryPost : loadedPosts) {
                        Post post = categoryPost.post;
                        if (post != null) {
                            post.setInBrowsingHistory(browsingHistoryRepository.isRecorded(categoryPost.getId()));
                        }
                        Post columnPost = categoryPost.post;
                        if (columnPost != null) {
                            List<Post> articles = columnPost.getArticle();
                            if (articles != null) {
                                for (Post article : articles) {
                                    article.setInBrowsingHistory(browsingHistoryRepository.isRecorded(article.getId()));
                                }
                            }
                        }
                    }
                    // Unit is returned only when the list is non-null. The consumer ignores the
                    // result either way.
                    result = Unit.INSTANCE;
                }
                return result;
            }
        }
        PostProcess postProcess = new PostProcess();
        // doOnSuccess mutates the page before subscribers receive it. An exception escaping the
        // processor, for example from isRecorded, turns the Single into an error.
        Single<PagedList<CategoryPost>> c2 = this.httpRepository.loadFeed(page).doOnSuccess(new PostProcessConsumer<>(postProcess));
        return c2;
    }
}
