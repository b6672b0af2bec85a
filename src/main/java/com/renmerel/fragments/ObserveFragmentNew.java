/*
 * Lists news posts from a local table through a cursor loader and fills that table with pages
 * fetched from the network. initLoad sets fixed request parameters, starts the loader and fetches
 * page 1 without clearing stored rows. Pulling down fetches page 1 and deletes the category's rows
 * first. Reaching the bottom fetches a page worked out from the cursor size. Only mIsLoading and
 * the list's item count stop repeat requests; no end-of-data flag is kept.
 */
package com.renmerel.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.R;
import com.renmerel.activitys.ViewArticleActivity;
import com.renmerel.adapter.ObserveAdapter;
import com.renmerel.application.MainApplication;
import com.renmerel.dao.PostDataHelper;
import com.renmerel.http.RenmeRelApi;
import com.renmerel.http.RenmeRelArticalAsyncHandler;
import com.renmerel.types.Post;
import com.renmerel.utils.SamDebug;
import com.ning.http.client.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import me.imid.common.data.AppData;
import me.imid.common.views.PullToRefreshListView;

public class ObserveFragmentNew extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, OnScrollListener {
	
	private Post.PostType mPostType = Post.PostType.news;
	/**
	 * initLoad assigns this field again from its argument before the loader starts.
	 */
	private Post.Category mCategory = Post.Category.post;
	private boolean mIsLoading;
	private View mConteView;
	private PullToRefreshListView mListView;
	private View mLoadingFooter;
	private AnimationDrawable mLoadingDrawable;
	private ObserveAdapter mAdapter;
	private Cursor mCursor;
	 /**
	  * Built by initLoad; getPosts changes only "page".
	  */
	 private HashMap<String, String> urlParams = new HashMap<String, String>();

	private PullToRefreshListView.PullDownStateListener mPullDownStateListener = new PullToRefreshListView.PullDownStateListener() {

		@Override
		public void onRefresh(PullToRefreshListView listView) {
			// A refresh passes refreshFromTop true, so the stored rows for mCategory are deleted
			// before the new page is inserted.
			mListView.setRefreshing(true);
			getPosts(true, 1);
		}

		@Override
		public void onPullDownStarted(PullToRefreshListView listView) {
			// The text colour is set again each time a pull starts, as well as once in
			// onCreateView.
			mListView.getMajorTextView()
					.setTextColor(
							((MainApplication) AppData.getContext())
									.getBlack());
		}

		@Override
		public void onBouncingEnd(PullToRefreshListView listView) {
		}
	};

	public static ObserveFragmentNew newInstance() {
		ObserveFragmentNew pageFragment = new ObserveFragmentNew();
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views, adapter and listeners are built only on the first call; later calls return the
		// kept view.
		if (mConteView == null) {
			mConteView = inflater.inflate(R.layout.fragment_latest, null);
			findViews();
			
			mAdapter = new ObserveAdapter(AppData.getContext());
			mListView.setAdapter(mAdapter);
			mLoadingFooter = inflater.inflate(R.layout.loading_img, null);
			mLoadingFooter.setVisibility(View.GONE);
			mLoadingDrawable = (AnimationDrawable) mLoadingFooter.findViewById(
					R.id.imgLoading).getBackground();
			mLoadingDrawable.setOneShot(false);
			mListView.addFooterView(mLoadingFooter);
			
			mListView.getMajorTextView().setTextColor(((MainApplication)AppData.getContext()).getBlack());
			mListView.setPullDownStateListener(mPullDownStateListener);
			mListView.setOnScrollListener(this);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Subtracting the header count maps the list position to a cursor row. The
					// footer's position fails moveToPosition, so clicks on it are ignored.
					if(mCursor.moveToPosition(position - mListView.getHeaderViewsCount())){
		        		Post tempPost = Post.fromCursor(mCursor);
		    			Intent intent = new Intent(getActivity(), ViewArticleActivity.class);
		    			SamDebug.println("INTENT_KEY_ID, tempPost.get_id()-->" +tempPost.get_id());
		    			intent.putExtra("ID", tempPost.get_id());
		    			startActivity(intent);
		    		}
				}
				
			});

			/**
			 * 此处执行load操作，获取最新的Post数据，并更新数据库
			 */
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
		mListView = (PullToRefreshListView) mConteView
				.findViewById(R.id.listview);
	}

	
	/**
	 * Success, an uncaught throwable and an IOException each clear the indicator that matches
	 * refreshFromTop. deleteAll runs only when refreshFromTop is true.
	 */
	private void getPosts(final boolean refreshFromTop, final int page) {
		urlParams.put("page", String.valueOf(page));
		try {
			RenmeRelApi.request(urlParams,
					new RenmeRelArticalAsyncHandler<ArrayList<Post>>(mPostType, mCategory) {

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
							ArrayList<Post> result = super
									.doInBackground(response);
							PostDataHelper postDataHelper = new PostDataHelper(
									ObserveFragmentNew.this.mPostType);
							if (refreshFromTop) {
								postDataHelper.deleteAll(ObserveFragmentNew.this.mCategory);
							}
							postDataHelper.insertPosts(result);
							return result;
						}
						@Override
						public ArrayList<Post> parseData(String data) {
							// The TypeToken keeps the generic ArrayList<Post> type, so Gson builds
							// Post elements.
							Type collectionType = new TypeToken<ArrayList<Post>>() {}.getType();
							Gson gson = new Gson();
							ArrayList<Post> posts = gson.fromJson(data, collectionType);
							processingPosts(posts);
							return posts;
						}
						
						@Override
						protected void onUnCaughtThrowable(Throwable t) {
							super.onUnCaughtThrowable(t);
							if(refreshFromTop)
								mListView.setRefreshing(false);
							else
								setIsLoading(false, 100);
						}
				
					});
		} catch (IOException e) {
			if (refreshFromTop)
				mListView.setRefreshing(false);
			else
				setIsLoading(false, 100);
		}
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id,
			Bundle args) {
		// The loader reads the news table filtered by mCategory, so mCategory must be set before
		// initLoader runs, as initLoad does.
		return new PostDataHelper(mPostType).getCursorLoader(AppData.getContext(),
				mCategory);
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		// The cursor is kept for click lookup and for the page arithmetic in onScroll.
		mCursor = data;
		mAdapter.changeCursor(data);
	}

	@Override
	public void onLoaderReset(
			android.support.v4.content.Loader<Cursor> loader) {
		mCursor = null;
		mAdapter.changeCursor(null);
	}

	/**
	 * With a delay of 0 the change applies at once; otherwise it is posted to the list view after
	 * delay ms. mIsLoading stays true until then, which blocks further load-more requests.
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
		// Flinging marks the adapter busy. When scrolling goes idle, each visible row tagged with
		// a Post is bound again.
		switch(scrollState){
		case OnScrollListener.SCROLL_STATE_IDLE:
			mAdapter.setListBusy(false);
			
			// 停止滚动后重新绑定可见项
			int count = view.getChildCount();
			for (int i = 0; i < count; i++){
			    View child = view.getChildAt(i);
			    Object data = child.getTag(me.imid.common.R.string.app_name);
			    if(data != null){
			    	mAdapter.doBindView(child, AppData.getContext(), (Post) data);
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
		// Requires no load in flight, the last item visible, and rows beyond the header and footer
		// views. Page = rows / 11 + 1, so 11 rows give page 2, and 15 rows also give page 2.
		if (!mIsLoading && ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& (totalItemCount != (mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()))) {
			setIsLoading(true, 0);
			getPosts(false, mCursor.getCount() / 11 + 1);
		}
	}
	
	/**
	 * The category argument becomes mCategory before the loader starts. initLoader with id 0
	 * reuses a loader that already exists.
	 */
	private void initLoad(Post.Category type) {
		urlParams.clear();
		urlParams.put("action", "latest");
		urlParams.put("post_type", "news");
		
        // This 11 matches the divisor used in onScroll's page arithmetic.
        urlParams.put("posts_per_page", "11");
        urlParams.put("filter_object", "1");
        urlParams.put("thumb_size", "100x100");
        urlParams.put("excerpt_length", String.valueOf(100));
        
        mCategory = type;
		getLoaderManager().initLoader(0, null, this);
		getPosts(false, 1);
	}

	public ObserveAdapter getAdapter(){
		return mAdapter;
	}

}
