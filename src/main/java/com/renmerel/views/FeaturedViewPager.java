/*
 * Shows featured posts as swipeable image pages backed by a database Cursor. The constructor
 * starts a background query whose cursor is installed on the UI thread before the adapter is told
 * to refresh, so setFragmentManager must already have created and set that adapter. Each page
 * inflates a layout and loads the post image at the pager's current size through a cached image
 * fetcher. Loader callbacks can also replace the cursor, closing the old one, and
 * loadFeaturedPosts sends a network request whose response goes to FeaturedPostsHandler.
 */
package com.renmerel.views;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmerel.activitys.R;
import com.renmerel.api.PostApi;
import com.renmerel.cache.ImageCacheManager;
import com.renmerel.dao.PostDataHelper;
import com.renmerel.types.Post;

import java.io.IOException;
import java.util.HashMap;

import me.imid.common.data.AppData;
import me.imid.common.utils.CommonUtils;
import me.imid.common.utils.image.cache.GeneralMemoryCache;
import me.imid.common.utils.image.cache.ImageCache;
import me.imid.common.utils.image.cache.imageType.HttpImage;
import me.imid.common.utils.image.cache.worker.ImageFetcher;
import me.imid.common.utils.image.cache.worker.ImageWorker;

public class FeaturedViewPager extends ViewPager implements LoaderManager.LoaderCallbacks<Cursor> {
    class FeaturedAdapter extends PagerAdapter {
        ImageWorker imageWorker;
        LayoutInflater inflater;

        public FeaturedAdapter() {
            // One fetcher per adapter, using the default shared image cache and showing a bundled
            // placeholder bitmap until each download finishes.
            imageWorker = new ImageFetcher();
            ImageCache imageCache = ImageCacheManager.getImageCache(ImageCacheManager.DEFAULT_CACHE);
            imageWorker.setImageCache(imageCache);
            imageWorker.setLoadingImage(GeneralMemoryCache
                    .decodeBitmap(AppData.getContext(), R.drawable.artical_default_pic_big));
            inflater = LayoutInflater.from(FeaturedViewPager.this.getContext());
        }

        /**
         * A null cursor, as before the first query finishes or after onLoaderReset, counts as zero
         * pages.
         */
        public int getCount() {
            int count;
            if (cursor == null)
                count = 0;
            else
                count = cursor.getCount();
            return count;
        }

        public boolean isViewFromObject(View view, Object obj) {
            // Pages are keyed by their own root view, which is what instantiateItem returns.
            return view == obj;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.feature_item, null);
            ImageView image = (ImageView) itemView.findViewById(R.id.image);
            // If the cursor cannot move to the position, the inflated view is returned without
            // being added to the container.
            if (cursor.moveToPosition(position)) {
            	Post post = Post.fromCursor(cursor);
                if (post != null)
                    imageWorker.loadImage(new HttpImage(post.getImage(),
                            FeaturedViewPager.this.getWidth(),
                            FeaturedViewPager.this.getHeight()), image);
                container.addView(itemView);
            }
            return itemView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    
    private class LoadCursorTask extends AsyncTask<Void, Void, Cursor> {

        protected Cursor doInBackground(Void... params) {
            return postDao.query();
        }

        protected void onPostExecute(Cursor cursor) {
            // Runs on the UI thread; pagerAdapter must already be non-null here.
            FeaturedViewPager.this.cursor = cursor;
            pagerAdapter.notifyDataSetChanged();
        }
    }
    
    FeaturedAdapter pagerAdapter;
    Cursor cursor;
    PostDataHelper postDao;
    private GestureDetector gestureDetector;
    FeaturedViewPager.OnRefreshListener refreshListener;

    public FeaturedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postDao = new PostDataHelper(Post.PostType.featured);
        gestureDetector = new GestureDetector(getContext(), new FeaturedGestureListener(this));
        CommonUtils.executeAsyncTask(new LoadCursorTask(), new Void[0]);
    }

    public FeaturedViewPager(Context context) {
        this(context, null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The detector's own result is ignored; paging always goes through the ViewPager handling
        // below.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public Post getPost(int position) {
        // The cursor must be non-null, and the result of moveToPosition is not checked, so
        // position must lie between 0 and getCount() - 1.
        cursor.moveToPosition(position);
        Post post = Post.fromCursor(cursor);
        return post;
    }

    public int getCount() {
        int count;
        if (cursor == null)
            count = 0;
        else
            count = cursor.getCount();
        return count;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapCursor(loader, data);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        pagerAdapter = new FeaturedAdapter();
        setAdapter(pagerAdapter);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Both this view and its parent are told not to intercept on every event, so an enclosing
        // scrolling container never takes over swipes that start here.
        requestDisallowInterceptTouchEvent(true);
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return postDao.getCursorLoader(AppData.getContext(), Post.Category.post);
    }

    /**
     * The previous cursor is closed before the new one is stored.
     */
    public void swapCursor(Loader<Cursor> loader, Cursor data) {
        if (cursor != null)
            cursor.close();
        cursor = data;
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        if (cursor != null)
            cursor.close();
        cursor = null;
    }

    public void loadFeaturedPosts() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("action", Post.PostType.featured.name());
        param.put("filter_object", "1");
        param.put("thumb_size", "240x150");
        param.put("filter_latest_duplicated_num", "11");
        param.put("excerpt_length", String.valueOf(100));
        // An IOException from the request is printed and otherwise dropped, so the caller gets no
        // signal of failure.
        try {
			PostApi.request(param, new FeaturedPostsHandler(this, Post.PostType.featured, Post.Category.post));
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public void setOnRefreshListener(FeaturedViewPager.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public static interface OnRefreshListener {
        public abstract void onRefresh();
    }
}
