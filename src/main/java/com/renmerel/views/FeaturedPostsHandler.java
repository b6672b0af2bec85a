/*
 * The background step parses the answer, replaces the category's stored posts with the new ones,
 * and opens a fresh cursor, which it keeps in mCursor for the main-thread step. onPostExecute
 * gives that cursor to the pager, refreshes the pager's adapter when there is one, and calls its
 * refresh listener. It reads the pager's postDao, pagerAdapter and refreshListener fields
 * directly.
 */
package com.renmerel.views;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ning.http.client.Response;
import com.renmerel.http.RenmeRelArticalAsyncHandler;
import com.renmerel.types.Post;

import java.util.ArrayList;

/**
 * The featured posts fetched for a FeaturedViewPager: they replace the stored ones of their
 * category, and the pager then shows the stored posts again and tells its refresh listener.
 */
class FeaturedPostsHandler extends RenmeRelArticalAsyncHandler<ArrayList<Post>> {

	private final FeaturedViewPager mPager;
	private final Post.Category mCategory;
	private Cursor mCursor;

	FeaturedPostsHandler(FeaturedViewPager pager, Post.PostType postType, Post.Category category) {
		super(postType, category);
		mPager = pager;
		mCategory = category;
	}

	@Override
	public ArrayList<Post> parseData(String data) {
		ArrayList<Post> posts = new Gson().fromJson(data, new TypeToken<ArrayList<Post>>() {
		}.getType());
		processingPosts(posts);
		return posts;
	}

	@Override
	public ArrayList<Post> doInBackground(Response response) throws Exception {
		ArrayList<Post> posts = super.doInBackground(response);
		// Delete then insert, both off the main thread, so posts the server no longer sends leave
		// the store.
		mPager.postDao.deleteAll(mCategory);
		mPager.postDao.insertPosts(posts);
		mCursor = mPager.postDao.query();
		return posts;
	}

	@Override
	public void onPostExecute(ArrayList<Post> result) {
		mPager.swapCursor(null, mCursor);
		if (mPager.pagerAdapter != null) {
			mPager.pagerAdapter.notifyDataSetChanged();
		}
		if (mPager.refreshListener != null) {
			mPager.refreshListener.onRefresh();
		}
	}
}
