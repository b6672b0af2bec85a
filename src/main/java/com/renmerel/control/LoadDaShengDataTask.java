/*
 * Loads list rows for a DashengAdapter; no images are involved. On a first load, cached JSON for
 * this type is parsed into the list during onPreExecute. The background step only downloads the
 * first execute argument through InternetHandler. onPostExecute parses the response into the same
 * list on the UI thread. A first load or reload clears the list first and saves the raw response
 * to the cache; any other load parses into the existing rows.
 */
package com.renmerel.control;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.adapter.DashengAdapter;
import com.renmerel.base.FragmentBase;
import com.renmerel.internet.InternetHandler;
import com.renmerel.utils.SamDebug;
import com.renmerel.utils.SamTime;
import com.renmerel.utils.SharedPreferencesHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.common.views.PullToRefreshListView;

public class LoadDaShengDataTask extends AsyncTask<Object, Object, Object> {

    private Activity activity;
    private DashengAdapter adapter;
    /**
     * Caller's list shared with the adapter; the constructor replaces this initial list.
     */
    private List<HashMap<String, Object>> listDatas = new ArrayList<HashMap<String, Object>>();
    private View viewLoading = null;
    private String type;
    /**
     * isFirstTime enables the cache read and, with isReload, the clearing and caching of the
     * response.
     */
    private boolean isFirstTime = false, isReload = false;
    private FragmentBase fragmentBase = null;
    private PullToRefreshListView mRefreshListView;
    private InternetHandler mBaseInternetHandler;

    /**
     * Without a FragmentBase no fragment indicator is toggled, and isReload stays false.
     */
    public LoadDaShengDataTask(Activity activity, PullToRefreshListView mRefreshListView, DashengAdapter adapter, List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime) {
        this.activity = activity;
        this.adapter = adapter;
        this.listDatas = listDatas;
        this.viewLoading = viewLoading;
        this.type = type;
        this.isFirstTime = isFirstTime;
        this.mRefreshListView = mRefreshListView;
        mBaseInternetHandler = new InternetHandler();

    }

    public LoadDaShengDataTask(Activity activity, PullToRefreshListView mRefreshListView, DashengAdapter adapter, List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime, FragmentBase fragmentBase) {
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
     * isReload true clears the list before parsing and saves the response to the cache.
     */
    public LoadDaShengDataTask(Activity activity, PullToRefreshListView mRefreshListView, DashengAdapter adapter, List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime, FragmentBase fragmentBase, boolean isReload) {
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
     * Uses an empty type and isFirstTime false, so the cache is neither read nor written.
     */
    public LoadDaShengDataTask(Activity activity, PullToRefreshListView mRefreshListView, DashengAdapter adapter, List<HashMap<String, Object>> listDatas, View viewLoading) {
        this(activity, mRefreshListView, adapter, listDatas, viewLoading, "", false);
    }

    @Override
    protected void onPreExecute() {
        if (viewLoading != null)
            viewLoading.setVisibility(View.VISIBLE);
        if (fragmentBase != null) {
            fragmentBase.setLoadImgVisible();
            SamDebug.println("load 文章开始");
        }
        // Reads the cache on the UI thread, modifies listDatas directly and notifies the adapter.
        if (isFirstTime)
            loadFromDB();
    }

    @Override
    protected String doInBackground(Object... paramArrayOfParams) {
        String result = "";
        // With no execute argument, the empty result is reported as a failed load.
        if (paramArrayOfParams.length > 0)
            result = mBaseInternetHandler.getDataByHttpWithCommonURL((String) paramArrayOfParams[0]);
        return result;
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        // On failure the toast is shown and any rows loaded from the cache stay in place.
        if (paramObject == null || paramObject.equals("")) {
            Toast.makeText(activity, R.string.load_fail_article, Toast.LENGTH_SHORT).show();
        } else {
            // Clearing here drops the cached rows shown in onPreExecute, so they are not shown
            // twice next to the fresh ones.
            if (isFirstTime || isReload) {
                SamDebug.println("load from url 文章");
                listDatas.clear();
            }
            // Unlike the article task, parsing happens on the UI thread, straight into the
            // adapter's list.
            DashengListData.parseJSON(activity, (String) paramObject, listDatas);
            adapter.notifyDataSetChanged();
            // Only a full replacement is cached; later pages do not overwrite the stored JSON.
            if (isFirstTime || isReload)
                saveToDB((String) paramObject);
            // The success time is stored in shared preferences under the type key.
            SharedPreferencesHandler.putString(activity, type, SamTime.getNowTime(activity));
        }
        // This cleanup runs on success and on failure.
        if (viewLoading != null)
            viewLoading.setVisibility(View.GONE);
        if (mRefreshListView != null)
            mRefreshListView.setRefreshing(false);
        if (fragmentBase != null) {
            fragmentBase.setLoadImgGone();
            SamDebug.println("load 文章搞掂");
        }
    }

    private void loadFromDB() {
        String temp = GetFromDB.get(activity, type);
        // A null or empty cache leaves the list as it was, so nothing is cleared before the
        // network result arrives.
        if (temp != null && !temp.equals("")) {
            listDatas.clear();
            DashengListData.parseJSON(activity, temp, listDatas);
            adapter.notifyDataSetChanged();
            SamDebug.println("load from db 文章");
        }
    }

    /**
     * Stores the raw JSON under the type key, the key that loadFromDB reads.
     */
    private void saveToDB(String data) {
        SaveToDB.save(activity, type, data);
    }
}
