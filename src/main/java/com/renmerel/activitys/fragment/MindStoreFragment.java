/*
 * Shows a paged list of Mind items, one batch per day index, and keeps that list in step with vote
 * and comment changes. initData first fills the list from the cache and then calls refresh, which
 * asks for day 0 with the current time. loadMore asks for day currentDay + 1. executeCall handles
 * both kinds of reply: a refresh replaces the list and rewrites the cache, and a load-more appends
 * and advances currentDay. The first item of each batch is flagged to show a header carrying its
 * day index. Sync events patch the matching item in place.
 */
package com.renmerel.activitys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.adapter.MindListAdapter;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.api.callback.ApiCallback;
import com.renmerel.activitys.util.Analytics;
import com.renmerel.activitys.util.Logger;
import com.renmerel.activitys.util.TimeUtil;
import com.renmerel.activitys.event.data_sync.MindDataSyncEvent;
import com.renmerel.activitys.model.bean.Mind;
import com.renmerel.activitys.model.bean.SsoListResponse;
import com.renmerel.activitys.ui.mindstore.MindStoreActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;

public class MindStoreFragment extends BaseFragment {

	private final String TAG = "mind_store";
	/**
	 * Maximum number of items requested per batch, for both refresh and load-more.
	 */
	private final int LIMIT = 50;

    private ApiService apiService;
	/**
	 * Index of the last day batch loaded; it is -1 before any load and 0 after a refresh or a
	 * cache load. For example, after a refresh loadMore requests day 1, and success sets this to
	 * 1.
	 */
	private int currentDay;

    private List<Mind> data;

	private void executeCall(Call<SsoListResponse<Mind>> call, final boolean isRefresh) {
		call.enqueue(new ApiCallback<SsoListResponse<Mind>>(getActivity()) {

			@Override
			public void onError(int errorCode) {
				if (isRefresh) {
					// A failed refresh is handled (animation hidden, base error handling) only
					// when the pager is on item 4; otherwise the error is ignored.
					if (mainActivity.tabContainer.viewPager.getCurrentItem() == 4) {
						hideRefreshAnim();
						super.onError(errorCode);
					}
				} else {
					hideLoadingMoreAnim();
					super.onError(errorCode);
				}
			}

			@Override
			public void onSuccess(SsoListResponse<Mind> result) {
				if (isRefresh) {
					data.clear();
					if (result.getObjects() != null && result.getObjects().size() > 0) {
						result.getObjects().get(0).setNeedToShowHeader(true);
						result.getObjects().get(0).setDay(0);
					}
					// The list returned by getObjects() is added only when it is not null.
					if (result.getObjects() != null) {
						data.addAll(result.getObjects());
						Logger.info(TAG, result.getObjects().size() + "");
					}
					adapter.notifyDataSetChanged();
					hideRefreshAnim();
					currentDay = 0;
					// A refresh turns load-more back on after an earlier empty batch turned it
					// off.
					if (!hasMore) {
						hasMore = true;
					}

					// Cached under the same lowercased key that initData reads back.
					writeToCache(className.toLowerCase(), result.getObjects());

				} else {
					if (result.getObjects() != null && result.getObjects().size() > 0) {
						result.getObjects().get(0).setNeedToShowHeader(true);
						// The header day matches the day requested by loadMore.
						result.getObjects().get(0).setDay(currentDay + 1);
					}

					if (result.getObjects() != null) {
						data.addAll(result.getObjects());
					}
					adapter.notifyDataSetChanged();
					hideLoadingMoreAnim();
					// currentDay advances even on an empty batch, and an empty or null batch
					// clears hasMore.
					currentDay = currentDay + 1;
					if (result.getObjects() == null || result.getObjects().size() == 0) {
						hasMore = false;
					}
					Analytics.getInstance().logEvent("Interaction", "LoadMore");
				}
			}
		});
	}

	@Override
	protected void addHeaderView() {
		super.addHeaderView();
		headerLL.setBackgroundResource(R.drawable.mind_store_header_background);
		headerTitleTV.setText(R.string.mind_store_header_title);
		headerSubtitleTV.setText(R.string.mind_store_header_subtitle);
	}

	@Override
	protected void initData() {
		// Cached items from the last refresh are shown at once, before the network reply arrives.
		List<Mind> cacheData = getCacheData(className.toLowerCase(), new com.google.a.c.a_2<Collection<Mind>>() {}.getType());
		if (cacheData != null) {
			data.clear();
			data.addAll(cacheData);
			adapter.notifyDataSetChanged();
			currentDay = 0;
		}

		refresh();

		hasDataInitialed = true;
    }

    @Override
    protected void initVariables() {
	    super.initVariables();

	    apiService = ServiceFactory.createService(ApiService.class);
	    currentDay = -1;

        data = new ArrayList<>();
        adapter = new MindListAdapter(getActivity(), data);

	    itemClickListener = new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // Rows are one ahead of data, so the item shown at position p is data.get(p - 1).
			    if (position > data.size() || position < 0) {
				    return;
			    }

			    Intent intent = new Intent(getActivity(), MindStoreActivity.class);
			    intent.putExtra("key_share_mind_store", (Parcelable) data.get(position - 1));
			    startActivity(intent);
		    }
	    };
    }

	@Override
	protected void loadMore() {
		executeCall(apiService.getMindList(currentDay + 1, LIMIT, null), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onEventMainThread(MindDataSyncEvent event) {
		if (data == null || data.size() <= 0) return;

		for (int i = 0 ; i < data.size(); i++) {
			// Ids are compared with ==, and only the first match is updated.
			if (data.get(i).getId() == event.id) {
				data.get(i).setVoted(event.liked);
				data.get(i).setVoteCount(event.likeCount);
				data.get(i).setCommentCount(event.commentCount);
				adapter.notifyDataSetChanged();

				break;
			}
		}
	}

    @Override
    protected void refresh() {
	    super.refresh();

		// Refresh sends the current time, while loadMore sends null in this slot.
		executeCall(apiService.getMindList(0, LIMIT, "" + TimeUtil.now()), true);

    }

}
