/*
 * Builds on the binding hooks of app.activity.BaseActivity: bindingViews finds the list, cover and
 * refresh views, and afterViewBinding wires them up. A subclass must assign adapter in
 * setupAdapter and may set headerView in buildHeader. Pages come back through onPageLoaded and
 * failures through onLoadEnded; both clear the loading flag. One scroll listener drives both the
 * cover slide and the load-more trigger, and lastCursor decides whether further pages exist.
 */
package com.renmerel.activitys.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.b.ArticleApi;
import com.renmerel.activitys.model.bean.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the gen-1 article lists under a cover: a pull-to-refresh list of articles with a header
 * (buildHeader), pages loaded by refreshData and, at the list's end, loadMore from the last
 * page's cursor. initData (what the screen shows, from its intent) runs before initViews, then
 * the header and adapter are made and the first page is loaded. While the list scrolls the cover slides up, from its full height (the header
 * range's max) to its least (min).
 */
public abstract class BaseListActivity extends app.activity.BaseActivity {

    /**
     * Final, so an adapter built over it keeps seeing every change onPageLoaded makes.
     */
    protected final List<Article> articles = new ArrayList<>();
    protected BaseAdapter adapter;
    protected ArticleApi articleService;
    protected ViewGroup coverContainer;
    protected TextView titleView;
    protected ListView listView;
    protected View contentView;
    protected View headerView;
    /** Where the header starts below the cover's bottom (negative: it overlaps the cover). */
    protected int headerOffset;
    private SwipeRefreshLayout refreshLayout;
    private int headerMin;
    private int headerMax;
    private String lastCursor;
    /**
     * Set when the scroll listener starts loadMore and cleared by onLoadEnded, so a burst of
     * scroll callbacks starts at most one page request.
     */
    private boolean loading;

    protected abstract void setupAdapter();

    protected abstract void refreshData();

    protected abstract void loadMore();

    protected abstract void buildHeader();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void bindingViews() {
        contentView = findViewById(R.id.list_content);
        coverContainer = (ViewGroup) findViewById(R.id.list_cover_container);
        titleView = (TextView) findViewById(R.id.list_title);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_refresh);
    }

    @Override
    protected void afterViewBinding() {
        super.afterViewBinding();
        initData();
        initViews();
        buildHeader();
        // The header goes in before setAdapter, because older Android versions refuse header views
        // added after the adapter is set.
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        // adapter must be assigned by this point, since setAdapter and onPageLoaded's
        // notifyDataSetChanged both use it.
        setupAdapter();
        listView.setAdapter(adapter);
        // The spinner shows before the first request, so the initial load looks like a refresh.
        setRefreshing(true);
        refreshData();
    }

    /** Makes the toolbar with this id the action bar, if the layout has it. */
    protected void setupToolbar(int toolbarId) {
        View toolbar = findViewById(toolbarId);
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
    }

    protected void initViews() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                View top = view.getChildAt(0);
                if (first == 0 && top != null) {
                    // While the first row (the header, when there is one) is on screen, the cover
                    // follows its top, but never goes past min − max. With min 200 and max 600 the
                    // floor is −400: a top of −150 gives −150, and a top of −500 gives −400.
                    coverContainer.setTranslationY(Math.max(top.getTop(), headerMin - headerMax));
                } else {
                    coverContainer.setTranslationY(headerMin - headerMax);
                }
                // Fires when the last row is visible: total 20, first 15 and visible 5 give 20 ≥
                // 20. A null cursor, before the first page or after the last, stops it.
                if (!loading && lastCursor != null && total > 0 && first + visible >= total) {
                    // Set before the call, so the onScroll callbacks that follow do not start a
                    // second request.
                    loading = true;
                    loadMore();
                }
            }
        });
    }

    protected void initData() {
        articleService = ServiceFactory.create(ArticleApi.class);
    }

    /** The cover's least and full heights, in pixels. */
    protected void setHeaderRange(int min, int max) {
        headerMin = min;
        headerMax = max;
        // Reads coverContainer, so this must run after bindingViews. The cover's height becomes
        // the full height, max.
        ViewGroup.LayoutParams params = coverContainer.getLayoutParams();
        params.height = max;
        coverContainer.setLayoutParams(params);
    }

    protected void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    protected void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    protected int getHeaderMax() {
        return headerMax;
    }

    /** The cursor of the last page loaded; null when there are no more pages. */
    protected String getLastCursor() {
        return lastCursor;
    }

    /** Takes a loaded page: a refresh replaces the list, a further page is added to it. */
    protected void onPageLoaded(List<Article> page, String nextCursor, boolean refresh) {
        if (refresh) {
            articles.clear();
        }
        // A null page still updates the cursor and ends the loading state.
        if (page != null) {
            articles.addAll(page);
        }
        lastCursor = nextCursor;
        // Loading ends before the adapter is notified, so a relayout that reaches the end of the
        // list can start the next page at once.
        onLoadEnded();
        adapter.notifyDataSetChanged();
    }

    protected void onLoadEnded() {
        loading = false;
        setRefreshing(false);
    }
}
