/*
 * Loads an article list into a pull-to-refresh list and its adapter. On a first load, onPreExecute
 * reads the cached JSON for this type, parses it into tempListDatasFromDB, and posts a message so
 * HandlerLoadFromDB shows those rows. doInBackground fetches the first execute argument through
 * InternetHandler and parses the response into tempListDatas. onPostExecute then copies those rows
 * into the caller's listDatas and requests each thumbnail by row index. A first load or reload
 * replaces the list and saves the raw response to the cache; any other load appends to it.
 */
package com.renmerel.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.adapter.MyAdapterBase;
import com.renmerel.base.FragmentBase;
import com.renmerel.internet.InternetHandler;
import com.renmerel.utils.ImageTask;
import com.renmerel.utils.ImageTaskInstance;
import com.renmerel.utils.SamDebug;
import com.renmerel.utils.SamTime;
import com.renmerel.utils.SharedPreferencesHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.common.views.PullToRefreshListView;

public class LoadArticleDataTask extends AsyncTask<Object, Object, Object> {

    private Activity activity;
    private MyAdapterBase adapter;
    /**
     * Row list owned by the caller and shared with the adapter; the constructors replace this
     * initial list with the caller's. Rows are maps in which "thumb" holds the image URL and "img"
     * receives the loaded bitmap.
     */
    private List<HashMap<String, Object>> listDatas = new ArrayList<HashMap<String, Object>>();
    private View viewLoading = null;
    private String type;
    private boolean isFirstTime = false, isReload = false;
    private FragmentBase fragmentBase = null;
    /**
     * tempListDatas holds rows parsed off the UI thread, so listDatas is not changed while the
     * request runs. tempListDatasFromDB holds rows parsed from the cache, and the handler empties
     * it after copying them.
     */
    private List<HashMap<String, Object>> tempListDatas = new ArrayList<HashMap<String, Object>>(),
            tempListDatasFromDB = new ArrayList<HashMap<String, Object>>();
    /**
     * Filled only when isFirstTime is set; otherwise it stays empty and the cache step is skipped.
     */
    private String jsonFromDB = "";
    /**
     * The no-argument Handler binds to the looper of the thread that creates this task, so cached
     * rows are applied on that thread.
     */
    private HandlerLoadFromDB mHandlerLoadFromDB = new HandlerLoadFromDB();
    private PullToRefreshListView mRefreshListView;
    /**
     * The constructors replace this default; if the caller passes null, onPreExecute gets one from
     * ImageTaskInstance instead.
     */
    private ImageTask mImageTask = new ImageTask();
    private InternetHandler mBaseInternetHandler;

    /**
     * Without a FragmentBase no fragment indicator is toggled, and isReload stays false.
     */
    public LoadArticleDataTask(Activity activity, PullToRefreshListView mRefreshListView, ImageTask mImageTask, MyAdapterBase adapter, List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime) {
        this.mImageTask = mImageTask;
        this.activity = activity;
        this.adapter = adapter;
        this.listDatas = listDatas;
        this.viewLoading = viewLoading;
        this.type = type;
        this.isFirstTime = isFirstTime;
        this.mRefreshListView = mRefreshListView;
        mBaseInternetHandler = new InternetHandler();

    }

    public LoadArticleDataTask(Activity activity, PullToRefreshListView mRefreshListView, ImageTask mImageTask, MyAdapterBase adapter, List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime, FragmentBase fragmentBase) {
        this.mImageTask = mImageTask;
        this.activity = activity;
        this.adapter = adapter;
        this.listDatas = listDatas;
        this.viewLoading = viewLoading;
        this.type = type;
        this.isFirstTime = isFirstTime;
        this.fragmentBase = fragmentBase;
        this.mRefreshListView = mRefreshListView;
        mBaseInternetHandler = new InternetHandler();

    }

    /**
     * isReload true makes a later-page load replace the list instead of appending, and saves the
     * response to the cache.
     */
    public LoadArticleDataTask(Activity activity, PullToRefreshListView mRefreshListView, ImageTask mImageTask, MyAdapterBase adapter, List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime, FragmentBase fragmentBase, boolean isReload) {
        this.mImageTask = mImageTask;
        this.activity = activity;
        this.adapter = adapter;
        this.listDatas = listDatas;
        this.viewLoading = viewLoading;
        this.type = type;
        this.isFirstTime = isFirstTime;
        this.isReload = isReload;
        this.fragmentBase = fragmentBase;
        this.mRefreshListView = mRefreshListView;
        mBaseInternetHandler = new InternetHandler();

    }

    /**
     * Uses an empty type and isFirstTime false, so the cache is never read or written. The
     * timestamp is stored under the empty key.
     */
    public LoadArticleDataTask(Activity activity, PullToRefreshListView mRefreshListView, ImageTask mImageTask, MyAdapterBase adapter, List<HashMap<String, Object>> listDatas, View viewLoading) {
        this(activity, mRefreshListView, mImageTask, adapter, listDatas, viewLoading, "", false);
    }

    @Override
    protected void onPreExecute() {
        if (viewLoading != null)
            viewLoading.setVisibility(View.VISIBLE);
        if (fragmentBase != null) {
            fragmentBase.setLoadImgVisible();
            SamDebug.println("load 文章开始");
        }
        if (mImageTask == null)
            mImageTask = ImageTaskInstance.get(activity, 320, 200, true);
        // The callback writes each bitmap into the row at the given position and refreshes the
        // adapter. Positions at or past the list size are dropped, for example after the list was
        // cleared. Any exception is swallowed.
        mImageTask.setImageTaskCallback(new ImageTask.ImageTaskCallback() {

            @Override
            public void imageLoaded(int position, Bitmap imageDrawable) {
                try {
                    if (position < listDatas.size()) {
                        listDatas.get(position).put("img", new SoftReference<Bitmap>(imageDrawable).get());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
        if (isFirstTime) {
            jsonFromDB = GetFromDB.get(activity, type);
        }
        // Rows are parsed here on the UI thread, but they reach listDatas only when message 3 is
        // handled, after this method returns.
        if (isFirstTime && jsonFromDB != null && !jsonFromDB.equals("")) {
            ArticleListData.parseJSON(activity, jsonFromDB, mImageTask, tempListDatasFromDB, false,false);
            mHandlerLoadFromDB.sendEmptyMessage(3);
            SamDebug.println("load from db 文章");
        }
    }

    @Override
    protected String doInBackground(Object... paramArrayOfParams) {
        // The temp list starts empty, so only rows from this response are copied later.
        tempListDatas.clear();
        String result = "";
        // With no execute argument, result stays empty and onPostExecute reports a failed load.
        if (paramArrayOfParams.length > 0) {
            result = mBaseInternetHandler.getDataByHttpWithCommonURL((String) paramArrayOfParams[0]);
            if (result != null && !result.equals("")) {
                // unparseable data counts as a failed load
                if (!ArticleListData.parseJSON(activity, result, mImageTask, tempListDatas, false,false))
                    result="";
            }
        }
        // The raw JSON is returned, not the parsed rows, because onPostExecute saves this string
        // to the cache.
        return result;
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        // On failure a toast is shown and listDatas keeps its current rows, including any shown
        // from the cache.
        if (paramObject == null || paramObject.equals("")) {
            Toast.makeText(activity, R.string.load_fail_article, Toast.LENGTH_SHORT).show();
        } else {
            // Pending image loads are stopped before the rows are cleared. Results for old
            // positions are then not written into the new rows.
            if (isFirstTime || isReload) {
                SamDebug.println("load from url 文章");
                mImageTask.shutdownImageLoad();
                listDatas.clear();
            }
            // Each new row's index is the list size minus one after it is added. With 10 existing
            // rows and 5 new ones, thumbnails are requested for positions 10 to 14, the positions
            // the callback later receives.
            for (int i = 0; i < tempListDatas.size(); i++) {
                listDatas.add(tempListDatas.get(i));
                ArticleListData.getImg((String) listDatas.get(listDatas.size() - 1).get("thumb"), mImageTask, listDatas.size() - 1);
            }
            adapter.notifyDataSetChanged();
            // Only a full replacement is cached, so appended pages never overwrite the stored
            // JSON.
            if (isFirstTime || isReload)
                saveToDB((String) paramObject);
            // The last successful load time is stored in shared preferences under the type key.
            SharedPreferencesHandler.putString(activity, type, SamTime.getNowTime(activity));
        }
        // This cleanup runs on success and on failure alike.
        if (viewLoading != null)
            viewLoading.setVisibility(View.GONE);
        if (mRefreshListView != null)
            mRefreshListView.setRefreshing(false);
        if (fragmentBase != null) {
            fragmentBase.setLoadImgGone();
            SamDebug.println("load 文章搞掂");
        }
    }

    /**
     * Applies cached rows on the handler's thread; message 3 is the only code acted on.
     */
    class HandlerLoadFromDB extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Replaces the whole list with the cached rows and notifies the adapter.
                    listDatas.clear();
                    for (int i = 0; i < tempListDatasFromDB.size(); i++) {
                        listDatas.add(tempListDatasFromDB.get(i));
                        // Cached rows are indexed from 0, because the list was cleared just
                        // before.
                        ArticleListData.getImg((String) listDatas.get(listDatas.size() - 1).get("thumb"), mImageTask, listDatas.size() - 1);
                    }
                    tempListDatasFromDB.clear();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stores the raw JSON under the type key, the same key GetFromDB.get reads on a first load.
     */
    private void saveToDB(String data) {
        SaveToDB.save(activity, type, data);
    }

}
