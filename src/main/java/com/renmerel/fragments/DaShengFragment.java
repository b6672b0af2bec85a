/*
 * Shows a paged feed of dasheng posts, read from the local database through a CursorLoader and
 * filled from the network. initLoad sets the shared request parameters, starts the loader and
 * fetches page 1. getPosts sends one page request, and its handler writes the parsed posts to the
 * database; the loader's cursor then feeds the adapter. Scrolling to the end of the list requests
 * the next page, and pull-to-refresh clears the category and fetches page 1 again. The mIsLoading
 * flag and the footer spinner keep the list to a single pending page request.
 */
package com.renmerel.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.R;
import com.renmerel.activitys.ViewArticleActivity;
import com.renmerel.adapter.DashengAdapter;
import com.renmerel.application.MainApplication;
import com.renmerel.dao.PostDataHelper;
import com.renmerel.http.RenmeRelApi;
import com.renmerel.http.RenmeRelArticalAsyncHandler;
import com.renmerel.types.Dasheng;
import com.renmerel.types.Post;
import com.ning.http.client.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import me.imid.common.data.AppData;
import me.imid.common.views.PullToRefreshListView;

public class DaShengFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>, AbsListView.OnScrollListener {

	private Post.PostType mPostType = Post.PostType.dasheng;
	private Post.Category mCategory = Post.Category.post;
	/**
	 * Shared request parameters: initLoad fills the fixed keys, and each getPosts call overwrites
	 * only "page".
	 */
	private HashMap<String, String> urlParams = new HashMap<String, String>();

	private View mConteView;

	private PullToRefreshListView mListView;
	private DashengAdapter mAdapter;

	private View mLoadingFooter;
	private AnimationDrawable mLoadingDrawable;
	/**
	 * True while a next-page request is pending, so that onScroll does not start another one.
	 */
	private boolean mIsLoading;

	/**
	 * Latest cursor from the loader; both item clicks and the next-page number read it.
	 */
	private Cursor mCursor;

	public static DaShengFragment newInstance() {
		DaShengFragment pageFragment = new DaShengFragment();
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree, adapter and first load are created only once; later calls return the
		// cached view.
		if (null == mConteView) {
			mConteView = inflater.inflate(R.layout.fragment_latest, null);
			findViews();
			mAdapter = new DashengAdapter(AppData.getContext());
			mListView.setAdapter(mAdapter);

			mLoadingFooter = inflater.inflate(R.layout.loading_img, null);
			mLoadingFooter.setVisibility(View.GONE);
			mLoadingDrawable = (AnimationDrawable) mLoadingFooter.findViewById(R.id.imgLoading).getBackground();
			mLoadingDrawable.setOneShot(false);
			mListView.addFooterView(mLoadingFooter);

			mListView.getMajorTextView().setTextColor(((MainApplication) AppData.getContext()).getBlack());

			mListView.setPullDownStateListener(mPullDownStateListener);
			mListView.setOnScrollListener(this);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// List positions include the header rows, so the header count is subtracted to
					// reach the cursor row.
					if (mCursor.moveToPosition(position - mListView.getHeaderViewsCount())) {
						Post tempPost = Post.fromCursor(mCursor);
						Intent intent = new Intent(DaShengFragment.this.getActivity(), ViewArticleActivity.class);
						intent.putExtra("ID", tempPost.get_id());
						startActivity(intent);
					}

				}
			});
			initLoad(Post.Category.post);
		}
		return mConteView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) mConteView.getParent()).removeView(mConteView);
	}

	private void findViews() {
		mListView = (PullToRefreshListView) mConteView.findViewById(R.id.listview);
	}

	private void getPosts(final boolean refreshFromTop, int page) {
		// Because the page number is written into the shared map, each call overwrites the
		// previous one.
		urlParams.put("page", String.valueOf(page));
		try {
			RenmeRelApi.request(urlParams, new RenmeRelArticalAsyncHandler<ArrayList<Post>>(mPostType, mCategory) {
				@Override
				public void onPostExecute(ArrayList<Post> result) throws Exception {
					if (refreshFromTop) {
						mListView.setRefreshing(false);
					} else {
						setIsLoading(false, 100);
					}
				}

				@Override
				public ArrayList<Post> doInBackground(Response response) throws Exception {
					ArrayList<Post> result = super.doInBackground(response);
					PostDataHelper postDataHelper = new PostDataHelper(mPostType);
					// A refresh clears the stored posts of this category first, so that the
					// database holds only the fresh first page plus any pages loaded after it.
					if (refreshFromTop)
						// for refresh from top, clear database first
						postDataHelper.deleteAll(mCategory);
					postDataHelper.insertPosts(result);
					return result;
				}

				@Override
				public ArrayList<Post> parseData(String data) {
					// The TypeToken makes Gson build Dasheng elements; processingPosts from the
					// base handler then runs over the parsed list.
					Type collectionType = new TypeToken<ArrayList<Dasheng>>() {
					}.getType();
					ArrayList<Post> posts = new Gson().fromJson(data, collectionType);
					processingPosts(posts);
					return posts;
				}

				@Override
				protected void onUnCaughtThrowable(Throwable t) {
					super.onUnCaughtThrowable(t);
					// Failure paths stop the same indicator as success, the pull header or the
					// footer spinner, so that neither stays on.
					if (refreshFromTop) {
						mListView.setRefreshing(false);
					} else {
						setIsLoading(false, 100);
					}
				}

			});
		} catch (IOException e) {
			// A request that cannot even be sent is handled like a failed one.
			if (refreshFromTop) {
				mListView.setRefreshing(false);
			} else {
				setIsLoading(false, 100);
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new PostDataHelper(mPostType).getCursorLoader(AppData.getContext(), mCategory);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mCursor = data;
		mAdapter.changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mCursor = null;
		mAdapter.changeCursor(null);
	}

	/**
	 * A delay of 0 applies the state immediately. Any other delay posts the same change on the
	 * list after that many milliseconds; finished requests use 100.
	 */
	private void setIsLoading(final boolean value, long delay) {
		if (0 == delay) {
			mIsLoading = value;
			if (mIsLoading) {
				mLoadingFooter.setVisibility(View.VISIBLE);
				mLoadingDrawable.start();
			} else {
				mLoadingFooter.setVisibility(View.GONE);
				mLoadingDrawable.stop();
			}
		} else {
			mListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsLoading = value;
					if (mIsLoading) {
						mLoadingFooter.setVisibility(View.VISIBLE);
						mLoadingDrawable.start();
					} else {
						mLoadingFooter.setVisibility(View.GONE);
						mLoadingDrawable.stop();
					}
				}
			}, delay);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While flinging, the adapter is marked busy. When scrolling settles, each visible row
		// whose tag holds a Post is bound again.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mAdapter.setListBusy(false);
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View tempView = view.getChildAt(i);
				Object tempObject = tempView.getTag(me.imid.common.R.string.app_name);
				if (tempObject != null) {
					mAdapter.doBindView(tempView, AppData.getContext(), (Post) tempObject);
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mAdapter.setListBusy(true);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!mIsLoading) {
			// The load starts when the last visible item reaches the end of the list. It does not
			// start if the list holds only header and footer rows.
			if (firstVisibleItem + visibleItemCount >= totalItemCount
					&& totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
				setIsLoading(true, 0);
				// Pages hold 11 posts, so the next page is rows / 11 + 1: 22 rows give page 3, and
				// 25 rows also give 3, because the division truncates.
				getPosts(false, mCursor.getCount() / 11 + 1);
			}
		}
	}

	private void initLoad(Post.Category type) {
		// The map is cleared first, so that only these fixed keys and the page set by getPosts are
		// sent.
		urlParams.clear();
		urlParams.put("action", "dasheng");
		urlParams.put("post_type", "news");
		urlParams.put("posts_per_page", "11");
		urlParams.put("filter_object", "1");
		urlParams.put("thumb_size", "100x100");
		urlParams.put("excerpt_length", String.valueOf(100));
		mCategory = type;

		// Loader id 0 binds the database cursor to this fragment; page 1 is then fetched without
		// clearing.
		getLoaderManager().initLoader(0, null, this);
		getPosts(false, 1);
	}

	private PullToRefreshListView.PullDownStateListener mPullDownStateListener = new PullToRefreshListView.PullDownStateListener() {

		@Override
		public void onRefresh(PullToRefreshListView listView) {
			mListView.setRefreshing(true);
			// Shows the refreshing header and refetches page 1, clearing the stored posts first.
			getPosts(true, 1);
		}

		@Override
		public void onPullDownStarted(PullToRefreshListView listView) {
			mListView.getMajorTextView().setTextColor(((MainApplication) AppData.getContext()).getBlack());
		}

		@Override
		public void onBouncingEnd(PullToRefreshListView listView) {

		}
	};

	public DashengAdapter getAdapter() {
		return mAdapter;
	}

}
