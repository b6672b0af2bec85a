/*
 * The base holder for home-list posts. It stores the bound post, the list type and a
 * history-recording flag, and routes every item-view click to the overridable handleClick.
 * Subclasses call bind first and read this state through the getters. trackClick sends an ad click
 * event and, when recording is on, adds the post to browsing history and marks it read. openPost
 * either runs the ad's click action or opens the post screen by id, then logs an analytics event
 * chosen by list type.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

public abstract class PostViewHolder extends BaseViewHolder {
    /**
     * Each holder fetches the tracker from the app component when it is constructed.
     */
    private final BrowsingHistoryTracker browsingHistoryRepository = AppComponent.get().browsingHistoryTracker();
    private int listType;
    private Post post;
    private boolean recordHistory;

    public PostViewHolder(View itemView) {
        super(itemView);
        // The listener is set in the constructor, so a click before any bind reaches handleClick
        // with a null post. The null checks below handle that case.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PostViewHolder postViewHolder = PostViewHolder.this;
                postViewHolder.handleClick(it);
            }
        });
    }

    protected final BrowsingHistoryTracker getBrowsingHistoryRepository() {
        return this.browsingHistoryRepository;
    }

    protected final Post getPost() {
        return this.post;
    }

    public final boolean isRecordHistory() {
        return this.recordHistory;
    }

    public final int getListType() {
        return this.listType;
    }

    public void bind(Post post) {
        this.post = post;
    }

    public final void setRecordHistory(boolean recordHistory) {
        this.recordHistory = recordHistory;
    }

    public final void setListType(int listType) {
        this.listType = listType;
    }

    public void handleClick(View view) {
        trackClick(view);
    }

    protected final void trackClick(View view) {
        Post adPost = this.post;
        if (adPost != null) {
            Advertisement advertisement = adPost.getAdvertisement();
            if (advertisement != null) {
                advertisement.sendClickEvent();
            }
        }
        Post post = this.post;
        // Both a bound post and enabled recording are required. Setting the flag on the post
        // object lets later binds of the same object show it as read without another tracker
        // query.
        if (post != null && this.recordHistory) {
            this.browsingHistoryRepository.addBrowsingHistory(post.getId());
            post.setInBrowsingHistory(true);
        }
    }

    protected final void openPost(View view) {
        // Posts with an advertisement never navigate to the post screen. They only run the ad's
        // click action.
        if ((this.post != null ? this.post.getAdvertisement() : null) != null) {
            Post post = this.post;
            if (post != null) {
                Advertisement advertisement = post.getAdvertisement();
                if (advertisement != null) {
                    Context context = view.getContext();
                    advertisement.onClick(context);
                }
            }
        } else {
            Post post2 = this.post;
            if (post2 != null) {
                long postId = post2.getId();
                ARouter.getInstance().build("/app/post").withLong("POST_SSO_ID", postId).navigation(view.getContext());
            }
        }
        int listType = this.listType;
        if (listType == HomeListAdapter.Companion.getEXTRA_TYPE_FIRST()) {
            // The label is "LoudArticle" for type "dasheng" and "Article" otherwise, including
            // when no post is bound. A list type matching none of the three branches logs nothing.
            AnalyticsHelper.logEventWithLabel("MainPage_List", "ToArticle", "dasheng".equals(this.post != null ? this.post.getType() : null) ? "LoudArticle" : "Article");
        } else if (listType == HomeListAdapter.Companion.getEXTRA_TYPE_SECOND()) {
            AnalyticsHelper.logEvent("ColumnPage_List", "ToArticle");
        } else if (listType == HomeListAdapter.Companion.getEXTRA_TYPE_THIRD()) {
            AnalyticsHelper.logEventWithLabel("VideoColumnPage_List", "ToArticle", "New");
        }
    }
}
