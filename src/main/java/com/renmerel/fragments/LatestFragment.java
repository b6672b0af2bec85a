/*
 * Shows a pull-to-refresh list of posts with a swipeable featured-posts header on top. The list
 * reads from a local table through a cursor loader. Pages of posts are requested with urlParams,
 * parsed from JSON and written into the PostDataHelper table for the current category, and
 * LatestAdapter shows what the loader's cursor returns from that table. Pulling down fetches page
 * 1 and clears the category's stored rows first. Reaching the bottom fetches the next page, worked
 * out from the cursor size, with mIsLoading and mNoMoreData stopping repeat requests. setCategory
 * touches mListView and the header, so it must run after they are built.
 */
package com.renmerel.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.R;
import com.renmerel.activitys.ViewArticleActivity;
import com.renmerel.adapter.LatestAdapter;
import com.renmerel.application.MainApplication;
import com.renmerel.dao.PostDataHelper;
import com.renmerel.http.RenmeRelApi;
import com.renmerel.http.RenmeRelArticalAsyncHandler;
import com.renmerel.types.Post;
import com.renmerel.views.FeaturedViewPager;
import com.ning.http.client.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import me.imid.common.data.AppData;
import me.imid.common.utils.CommonUtils;
import me.imid.common.views.PullToRefreshListView;

public class LatestFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, OnScrollListener {

	private Post.PostType mPostType = Post.PostType.post;
	private Post.Category mCategory = null;
	/**
	 * True while a load-more request is in flight. It is changed only through setIsLoading, which
	 * also shows or hides the footer spinner.
	 */
	private boolean mIsLoading;
	/**
	 * Inflated once and kept when the view is recreated. onCreateView returns it again, and
	 * onDestroyView first detaches it from its old parent.
	 */
	private View mConteView;
	private PullToRefreshListView mListView;
	private View mFeaturedListHeader;
	private View mLoadingFooter;
	private AnimationDrawable mLoadingDrawable;
	private LatestAdapter mAdapter;
	private Cursor mCursor;
	/**
	 * Query parameters shared by every request. setCategory rebuilds them, and getPosts overwrites
	 * only "page" on each call.
	 */
	private HashMap<String, String> urlParams = new HashMap<String, String>();
	private FeaturedViewPager mFeaturedListHeaderPager;

	/**
	 * Pull-down refresh asks for page 1 with refreshFromTop true, so the category's stored rows
	 * are replaced, and it also reloads the featured pager.
	 */
	private PullToRefreshListView.PullDownStateListener mPullDownStateListener = new PullToRefreshListView.PullDownStateListener() {

		@Override
		public void onRefresh(PullToRefreshListView listView) {
			mListView.setRefreshing(true);
			getPosts(true, 1);
			mFeaturedListHeaderPager.refresh();
		}

		@Override
		public void onPullDownStarted(PullToRefreshListView listView) {
		}

		@Override
		public void onBouncingEnd(PullToRefreshListView listView) {
		}
	};

	private ViewPager.OnPageChangeListener mFeaturePageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Post post = mFeaturedListHeaderPager.getPost(position);
			TextView title = (TextView) mFeaturedListHeader.findViewById(R.id.title);
			LinearLayout indicatorLayout = (LinearLayout) mFeaturedListHeader.findViewById(R.id.indicator_layout);
			title.setText(post.getTitle());

			int count = mFeaturedListHeaderPager.getCount();
			indicatorLayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				View indicator = new ImageView(getActivity());

				// A width of 0 with weight 1 splits the layout width evenly among the indicators.
				indicatorLayout.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				if (i == position) {
					indicator.setBackgroundResource(R.drawable.home_img_ratio_selected);
				} else {
					indicator.setBackgroundResource(R.drawable.home_img_ratio);
				}
			}

		}
	};

	public static LatestFragment newInstance(
			HashMap<String, Boolean> hashLoadState) {
		LatestFragment pageFragment = new LatestFragment();
		return pageFragment;
	}

	/**
	 * Set when a page returns fewer than 11 posts, the posts_per_page value, which stops load-more
	 * until setCategory or a refresh clears it.
	 */
	private boolean mNoMoreData = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and all its listeners are built only on the first call; later calls return the
		// kept view.
		if (mConteView == null) {
			mConteView = inflater.inflate(R.layout.fragment_latest, null);
			findViews();

			initFeaturedHeader(inflater);
			// The header is added before setAdapter, which older ListView versions require.
			mListView.addHeaderView(mFeaturedListHeader);
			mListView.getMajorTextView().setTextColor(
					((MainApplication) AppData.getContext()).getBlack());
			mAdapter = new LatestAdapter(AppData.getContext());
			mListView.setAdapter(mAdapter);
			mLoadingFooter = inflater.inflate(R.layout.loading_img, null);
			mLoadingFooter.setVisibility(View.GONE);
			mLoadingDrawable = (AnimationDrawable) mLoadingFooter.findViewById(
					R.id.imgLoading).getBackground();
			mLoadingDrawable.setOneShot(false);
			mListView.addFooterView(mLoadingFooter);

			mListView.setPullDownStateListener(mPullDownStateListener);
			mListView.setOnScrollListener(this);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> lisetView, View view,
						int position, long id) {
					// Cursor rows start after the header views, so the list position is shifted by
					// the header count; with one header, position 1 maps to row 0. moveToPosition
					// returns false for the footer, so clicks on it do nothing.
					if (mCursor.moveToPosition(position
							- mListView.getHeaderViewsCount())) {
						Post tempPost = Post.fromCursor(mCursor);
						Intent intent = new Intent(getActivity(),
								ViewArticleActivity.class);
						intent.putExtra("ID",
								tempPost.get_id());
						startActivity(intent);
					}
				}

			});

			/**
			 * 此处执行load操作，获取最新的Post数据，并更新数据库
			 */
			setCategory(Post.Category.post);
		}

		return mConteView;
	}

	private void initFeaturedHeader(LayoutInflater inflater) {
		// Get the featuredView
		mFeaturedListHeader = inflater.inflate(R.layout.listheader_feature,
				null);
		mFeaturedListHeaderPager = (FeaturedViewPager) mFeaturedListHeader.findViewById(R.id.featured_viewpager);
		mFeaturedListHeaderPager.setFragmentManager(getFragmentManager());
		mFeaturedListHeaderPager.setOnPageChangeListener(mFeaturePageChangeListener);
		// While a finger is on the pager, the list's pull-down threshold is raised to
		// convertDimenToPix(80f), so horizontal swipes are less likely to start a refresh. Lifting
		// or cancelling the touch restores it to 10. Returning false leaves the event to the
		// pager.
		mFeaturedListHeaderPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mListView.setPullDownThreshold(CommonUtils
							.convertDimenToPix(80f));
					break;

				case MotionEvent.ACTION_UP:
					mListView.setPullDownThreshold(10);
					break;

				case MotionEvent.ACTION_CANCEL:
					mListView.setPullDownThreshold(10);
					break;
				}

				return false;
			}
		});

		mFeaturedListHeaderPager.setOnRefreshListener(new FeaturedViewPager.OnRefreshListener() {

			@Override
			public void onRefreshFinish() {
				// After the pager reloads, selecting page 0 redraws the title and indicators for
				// the new content.
				mFeaturePageChangeListener.onPageSelected(0);
			}
		});

		mFeaturedListHeaderPager.refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) mConteView.getParent()).removeView(mConteView);
	}

	private void findViews() {
		mListView = (PullToRefreshListView) mConteView
				.findViewById(R.id.listview);
	}

	/**
	 * refreshFromTop decides which indicator is cleared afterwards: the pull-down spinner, or the
	 * load-more footer after a 100 ms delay. Success, an uncaught throwable and an IOException all
	 * clear it the same way.
	 */
	private void getPosts(final boolean refreshFromTop, final int page) {
		urlParams.put("page", String.valueOf(page));
		try {
			RenmeRelApi.request(
					urlParams,
					new RenmeRelArticalAsyncHandler<ArrayList<Post>>(mPostType,
							mCategory) {

						@Override
						public void onPostExecute(ArrayList<Post> result)
								throws Exception {
							if (refreshFromTop)
								mListView.setRefreshing(false);
							else
								setIsLoading(false, 100);
						}

						@Override
						public ArrayList<Post> doInBackground(Response response)
								throws Exception {
							// A result shorter than 11 sets mNoMoreData. On a refresh, the current
							// category's rows are deleted before the insert and mNoMoreData is
							// reset to false, so after a refresh a short first page still allows
							// loading more.
							ArrayList<Post> result = super
									.doInBackground(response);
							if (result.size() < 11) {
								mNoMoreData = true;
							}
							PostDataHelper postDataHelper = new PostDataHelper(
									LatestFragment.this.mPostType);
							if (refreshFromTop) {
								postDataHelper.deleteAll(LatestFragment.this.mCategory);
								// 重置是否还有更多的数据来进行更新可以判断
								mNoMoreData = false;
							}
							postDataHelper.insertPosts(result);
							return result;
						}

						@Override
						public ArrayList<Post> parseData(String data) {
							// The TypeToken keeps the generic ArrayList<Post> type, so Gson builds
							// Post elements.
							Type collectionType = new TypeToken<ArrayList<Post>>() {
							}.getType();
							Gson gson = new Gson();
							ArrayList<Post> posts = gson.fromJson(data,
									collectionType);
							processingPosts(posts);
							return posts;
						}

						@Override
						protected void onUnCaughtThrowable(Throwable t) {
							super.onUnCaughtThrowable(t);
							if (refreshFromTop)
								mListView.setRefreshing(false);
							else
								setIsLoading(false, 100);
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
			if (refreshFromTop)
				mListView.setRefreshing(false);
			else
				setIsLoading(false, 100);
		}

	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id,
			Bundle args) {
		// The loader reads the mPostType table filtered by mCategory. It has to be restarted
		// whenever mCategory changes, as setCategory does.
		return new PostDataHelper(mPostType).getCursorLoader(
				AppData.getContext(), mCategory);
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		// The cursor is kept for click lookup and for the page arithmetic in onScroll.
		mCursor = data;
		mAdapter.changeCursor(data);
		int count = mCursor.getCount();
		if (mCursor.moveToFirst()) {
			for (int i = 0; i < count; i ++) {
		        mCursor.moveToPosition(i);
		        Post.fromCursor(mCursor);
			}
		}
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		// The loader's data is about to become unavailable, so both the field and the adapter
		// release it.
		mCursor = null;
		mAdapter.changeCursor(null);
	}

	/**
	 * With a delay of 0 the change applies at once; otherwise the same change is posted to the
	 * list view after delay ms. mIsLoading stays true until that runnable runs, which stops
	 * onScroll from starting another request in the meantime.
	 */
	private void setIsLoading(final boolean value, long delay) {
		if (delay == 0) {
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
		// While flinging, the adapter is marked busy. When scrolling goes idle, busy is cleared
		// and each visible row tagged with a Post is bound again, so work skipped during fast
		// scrolling is done for the rows on screen.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			mAdapter.setListBusy(false);

			// 停止滚动后重新绑定可见项
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = view.getChildAt(i);
				Object data = child.getTag(me.imid.common.R.string.app_name);
				if (data != null) {
					mAdapter.doBindView(child, AppData.getContext(),
							(Post) data);
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			mAdapter.setListBusy(true);
			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads more only when nothing is loading, more data may exist, the last item is visible,
		// and the list holds more than its header and footer views. Page = rows / 11 + 1: 22 rows
		// give page 3 and 15 rows give page 2.
		if (!mIsLoading && !mNoMoreData
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& (totalItemCount != (mListView.getHeaderViewsCount() + mListView
						.getFooterViewsCount()))) {
			setIsLoading(true, 0);
			getPosts(false, mCursor.getCount() / 11 + 1);
		}
	}

	public void setCategory(Post.Category category) {
		// The first category (mCategory null) starts the loader; a different category restarts it
		// and scrolls to the top. With the same category the loader is left alone, but the
		// parameters are rebuilt and mNoMoreData is cleared anyway.
		if (mCategory != category) {
			if (mCategory == null) {
				mCategory = category;
				getLoaderManager().initLoader(0, null, this);
			} else {
				mCategory = category;
				getLoaderManager().restartLoader(0, null, this);
			}

			mListView.setSelectionFromTop(0, 0);
		}

		mNoMoreData = false;
		urlParams.clear();
		urlParams.put("action", "latest");
		urlParams.put("post_type", "post");

		urlParams.put("filter_object", "1");
		// This 11 must match the 11 used in the short-page check and in the page arithmetic in
		// onScroll.
		urlParams.put("posts_per_page", "11");
		urlParams.put("thumb_size", "240x150");
		urlParams.put("excerpt_length", String.valueOf(100));

		// 设置featured的显示和隐藏
		ViewGroup.LayoutParams layoutParams = mFeaturedListHeader.getLayoutParams();
		// Categories other than post hide the featured header and set its height to 1 when layout
		// params exist. The post category restores the height to convertDimenToPix(225).
		if (mCategory != Post.Category.post) {
			mFeaturedListHeader.setVisibility(View.GONE);
			if (layoutParams != null) {
				layoutParams.height = 1;
			}
		} else {
			mFeaturedListHeader.setVisibility(View.VISIBLE);
			if (layoutParams != null) {
				layoutParams.height = CommonUtils.convertDimenToPix(225);
			}
		}

		String category_name = mCategory.getCategory_name();
		if (category_name != null)
			urlParams.put("category_name", category_name);

		// SREFRESHED_HASH_SET is a static set of category names already refreshed, so each name
		// triggers an automatic refresh only the first time it is seen.
		if (!MainApplication.SREFRESHED_HASH_SET.contains(mCategory
				.getCategory_name())) {
			mPullDownStateListener.onRefresh(mListView);
			MainApplication.SREFRESHED_HASH_SET.add(mCategory
					.getCategory_name());
		}
	}

	public LatestAdapter getAdapter(){
		return mAdapter;
	}

}
