/*
 * Shows a list of articles under a themed header, built on BaseFragment's list, cache and event
 * handling. initData first shows the list cached under the lowercased class name, then refresh
 * fetches the newest page. Scrolling to the end calls loadMore, which uses the last article id as
 * a cursor. Both paths go through executeCall, which replaces or appends to the shared data list;
 * initArticleStats then fetches like metadata and patches those articles in place.
 * AppSoDataSyncEvent keeps like state in step with changes made elsewhere.
 */
package com.renmerel.activitys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.asha.nightowllib.NightOwl;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.R;
import com.renmerel.activitys.adapter.ArticleAdapter;
import com.renmerel.activitys.api.callback.ApiCallback;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.util.TimeUtil;
import com.renmerel.activitys.event.data_sync.AppSoDataSyncEvent;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.model.bean.ArticleMeta;
import com.renmerel.activitys.model.bean.ListResponse;
import com.renmerel.activitys.model.bean.SsoListResponse;
import com.renmerel.activitys.ui.article.ArticleActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;

public class AppSoFragment extends BaseFragment {

    private final String TAG = "app_so";
    private ImageView headerTagIV;
    /**
     * Backing list handed to the adapter in initVariables; every change is made in place and
     * followed by notifyDataSetChanged.
     */
    private List<Article> data;

    @Override
    protected void addHeaderView() {
        // The base call inflates headerView and sets headerLL and the title views, so it must run
        // before they are styled here.
        super.addHeaderView();
        headerLL.setBackgroundResource(R.drawable.appso_header_background);
        headerTitleTV.setText(R.string.app_so_header_title);
        headerSubtitleTV.setText(R.string.app_so_header_subtitle);
        headerTagIV = (ImageView) headerView.findViewById(R.id.app_so_header_tag_iv);
        headerTagIV.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Key is the lowercased simple class name, the same key executeCall writes after a
        // successful refresh; a missing or unreadable entry yields null, and the list stays empty
        // until refresh returns.
        List<Article> cacheData = (List<Article>) getCacheData(className.toLowerCase(), new TypeToken<Collection<Article>>() {}.getType());
        if (cacheData != null) {
            data.clear();
            data.addAll(cacheData);
            adapter.notifyDataSetChanged();
        }
        // Refresh runs even when cached rows were shown, so those rows are replaced by the network
        // result.
        refresh();
        // Once this is set, initView skips initData.
        hasDataInitialed = true;
    }

    @Override
    protected void initVariables() {
        // super sets className, apiHelper and the cache; the adapter and click listener must exist
        // here because initView later hands both to the list.
        super.initVariables();
        data = new ArrayList<>();
        adapter = new ArticleAdapter(getActivity(), data);
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List positions count the header row added in addHeaderView, so position p maps
                // to data index p - 1; for example, the first article sits at position 1 and reads
                // data.get(0).
                if (position > data.size() || position < 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                intent.setAction("com.renmerel.activitys.view_article_content");
                intent.putExtra("key_article_activity_title", getResources().getString(R.string.app_solution));
                intent.putExtra("key_article_entity", (Parcelable) data.get(position - 1));
                getActivity().startActivity(intent);
            }
        };
    }

    @Override
    protected void loadMore() {
        // The id of the last loaded article is the paging cursor; the second argument is null
        // here, while refresh passes the current time instead.
        Call<ListResponse<Article>> call = apiHelper.getArticleList(getLastId(data), null);
        executeCall(call, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * isRefresh chooses between replacing and caching the list or appending a page, for the same
     * response type.
     */
    private void executeCall(Call<ListResponse<Article>> call, final boolean isRefresh) {
        call.enqueue(new ApiCallback<ListResponse<Article>>(getActivity()) {
            @Override
            public void onError(int statusCode) {
                // A failed refresh ends the refresh animation and reports the error only while the
                // home pager is at index 3; otherwise nothing happens.
                if (isRefresh) {
                    if (mainActivity.homeFragment.viewPager.getCurrentItem() == 3) {
                        hideRefreshAnim();
                        super.onError(statusCode);
                    }
                } else {
                    // A failed page load always removes the footer and clears isLoadingMore, so a
                    // later scroll can try again.
                    hideLoadingMoreAnim();
                    super.onError(statusCode);
                }
            }

            @Override
            public void onSuccess(ListResponse<Article> listResponse) {
                if (isRefresh) {
                    data.clear();
                    data.addAll(listResponse.getData());
                    hideRefreshAnim();
                    // A refresh reopens paging that an earlier empty page had closed.
                    if (!hasMore) {
                        hasMore = true;
                    }
                    // Only refresh results are written here, so within this class the cache holds
                    // the first page and never appended pages.
                    writeToCache(className.toLowerCase(), listResponse.getData());
                } else {
                    data.addAll(listResponse.getData());
                    hideLoadingMoreAnim();
                    // An empty page stops further loadMore calls until the next refresh.
                    if (listResponse.getData().size() == 0) {
                        hasMore = false;
                    }
                    Analytics.getInstance().sendEvent("Interaction", "LoadMore");
                }
                adapter.notifyDataSetChanged();
                // Stats are requested for just the items in this response, but they are matched
                // against the whole data list.
                initArticleStats(listResponse.getData());
            }
        });
    }

    private void initArticleStats(List<Article> list) {
        // Joins the article ids with commas, e.g. ids 5, 8 and 13 give 5,8,13; an empty list gives
        // an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getId());
            if (i != list.size() - 1) {
                builder.append(",");
            }
        }
        ssoApiService.getArticleMeta(builder.toString()).enqueue(new ApiCallback<SsoListResponse<ArticleMeta>>(getActivity(), false, false) {
            @Override
            public void onSuccess(SsoListResponse<ArticleMeta> mindMetaSsoListResponse) {
                List<ArticleMeta> postMetaList = mindMetaSsoListResponse.getObjects();
                // A null or empty meta list leaves every article untouched.
                if (postMetaList == null || postMetaList.size() <= 0)
                    return;
                for (int m = 0; m < postMetaList.size(); m++) {
                    for (int i = 0; i < data.size(); i++) {
                        // Meta post ids are strings, so the numeric article id is turned into a
                        // string for the comparison; the inner loop stops at the first matching
                        // article.
                        if (TextUtils.equals(postMetaList.get(m).getPostId(), data.get(i).getId() + "")) {
                            data.get(i).setLike(postMetaList.get(m).getLikeCount() + "");
                            data.get(i).setLiked(postMetaList.get(m).isLiked());
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void refresh() {
        super.refresh();
        // super.refresh starts the unread count service on every refresh after the first; this
        // request has no cursor and passes the current time as its second argument.
        Call<ListResponse<Article>> call = apiHelper.getArticleList(null, TimeUtil.now() + "");
        executeCall(call, true);

    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // Mode 0 selects the regular tag drawable, and any other mode selects the night variant.
        if (NightOwl.owlCurrentMode() == 0) {
            headerTagIV.setImageResource(R.drawable.tag_appsolution);
        } else {
            headerTagIV.setImageResource(R.drawable.tag_appsolution_night_mode);
        }
    }

        /* Event Bus */
    public void onEventMainThread(AppSoDataSyncEvent event) {
        // Only the first article with the event's id is updated, and the adapter is notified only
        // when a match is found.
        if (data == null || data.size() <= 0)
            return;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == event.id) {
                data.get(i).setLiked(event.liked);
                data.get(i).setLike(event.likeCount);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
