/*
 * Fetches the comments of one post, whose id is the first execute argument, and writes them into
 * the caller's list. The background step only downloads the JSON. onPostExecute parses it into
 * listDatas on the UI thread with CommentListData.parseJSON and refreshes the adapter. A reload
 * first stops pending image loads and clears the list; any other load parses into the existing
 * rows. Comment images come back through the ImageTask callback by row position and are stored
 * under "comment_img".
 */
package com.renmerel.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.adapter.CommentsAdapter;
import com.renmerel.base.FragmentBase;
import com.renmerel.internet.InternetHandler;
import com.renmerel.utils.ImageTask;
import com.renmerel.utils.ImageTaskInstance;
import com.renmerel.utils.SamTime;
import com.renmerel.utils.SharedPreferencesHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.common.views.PullToRefreshListView;

public class LoadCommentsDataTask extends AsyncTask<Object, Object, Object> {

    private Activity activity;
    private CommentsAdapter adapter;
    private List<HashMap<String, Object>> listDatas = new ArrayList<HashMap<String, Object>>();
    private View viewLoading = null;
    private boolean isReload = false;
    private FragmentBase fragmentBase = null;

    private PullToRefreshListView mRefreshListView;

    private ImageTask mImageTask = new ImageTask();
    private InternetHandler mBaseInternetHandler;

    /**
     * This constructor leaves fragmentBase null and isReload false, so existing rows are kept.
     */
    public LoadCommentsDataTask(Activity activity, PullToRefreshListView mRefreshListView, ImageTask mImageTask, CommentsAdapter adapter, List<HashMap<String, Object>> listDatas, View viewLoading) {
        this.mImageTask = mImageTask;
        this.activity = activity;
        this.adapter = adapter;
        this.listDatas = listDatas;
        this.viewLoading = viewLoading;
        this.mRefreshListView = mRefreshListView;
        mBaseInternetHandler = new InternetHandler();

    }

    public LoadCommentsDataTask(Activity activity, PullToRefreshListView mRefreshListView, ImageTask mImageTask, CommentsAdapter adapter, List<HashMap<String, Object>> listDatas, FragmentBase fragmentBase, View viewLoading, boolean isReload) {
        this.mImageTask = mImageTask;
        this.activity = activity;
        this.adapter = adapter;
        this.listDatas = listDatas;
        this.viewLoading = viewLoading;
        this.isReload = isReload;
        this.fragmentBase = fragmentBase;
        this.mRefreshListView = mRefreshListView;
        mBaseInternetHandler = new InternetHandler();

    }

    @Override
    protected void onPreExecute() {
        if (viewLoading != null)
            viewLoading.setVisibility(View.VISIBLE);
        if (fragmentBase != null)
            fragmentBase.setLoadImgVisible();
        // A null ImageTask from the caller is replaced by one from ImageTaskInstance.
        if (mImageTask == null)
            mImageTask = ImageTaskInstance.get(activity, 64, 64, true);
        mImageTask.setImageTaskCallback(new ImageTask.ImageTaskCallback() {

            @Override
            public void imageLoaded(int position, Bitmap imageDrawable) {
                // There is no size check here. A position outside the list throws, the empty catch
                // swallows it, and that image is dropped.
                try {
                    listDatas.get(position).put("comment_img", imageDrawable);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected String doInBackground(Object... paramArrayOfParams) {
        // At least one execute argument is required, or indexing it throws. The id is appended to
        // the query, so "42" gives "&action=get_comments&post_id=42".
        return mBaseInternetHandler.getDataByHttpWithCommonURL("&action=get_comments&post_id=" + (String) paramArrayOfParams[0]);
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        // On an empty or null response a toast is shown and the list is not changed.
        if (paramObject == null || paramObject.equals("")) {
            Toast.makeText(activity, R.string.load_fail_comment, Toast.LENGTH_SHORT).show();
        } else {
            if (isReload) {
                mImageTask.shutdownImageLoad();
                listDatas.clear();
            }
            // Parsing runs here on the UI thread, where the adapter's list can be changed
            // directly.
            CommentListData.parseJSON(activity, mImageTask, (String) paramObject, listDatas);
            adapter.notifyDataSetChanged();
            // The timestamp uses one fixed key, so every post shares the same last-load time.
            SharedPreferencesHandler.putString(activity, "last_load_time_comment", SamTime.getNowTime(activity));
        }
        // Indicators are hidden and refreshing stops whether the load succeeded or not.
        if (viewLoading != null)
            viewLoading.setVisibility(View.GONE);
        if (fragmentBase != null)
            fragmentBase.setLoadImgGone();
        if (mRefreshListView != null)
            mRefreshListView.setRefreshing(false);
    }

}
