/*
 * Loads one page of articles into a list shared with an adapter, first showing the locally cached
 * copy when one exists. On a first load, onPreExecute reads the JSON stored under type, parses it,
 * and posts a message so the handler swaps the cached rows into listDatas. doInBackground then
 * fetches and parses the URL in params[0] into tempListDatas. onPostExecute replaces or appends
 * those rows and starts thumbnail loads keyed by row index; on a first load or reload it also
 * stores the raw JSON, and it records the load time under type. Loading views are shown before the
 * work and reset afterwards, whatever the outcome.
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
import com.renmerel.adapter.MyAdapter;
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

// load数据的handler
// 加入了本地缓存
public class TryLoadArticleDataTask extends AsyncTask<Object, Object, Object> {
	private ImageTask mImageTask = new ImageTask();
	private Activity activity;
	private MyAdapter adapter;
	/**
	 * Owned by the caller and shared with the adapter; the constructors replace this empty list
	 * with the caller's list, and each change made here is followed by notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> listDatas = new ArrayList<HashMap<String, Object>>();
	private View viewLoading = null;

	/**
	 * isFirstTime turns on the cache read, and it or isReload makes a successful fetch replace the
	 * rows and be saved; with both false the fetched rows are appended and nothing is saved.
	 */
	private boolean isFirstTime = false;
	private boolean isReload = false;
	private String type;
	private PullToRefreshListView mRefreshListView;

	private FragmentBase fragmentBase = null;
	/**
	 * Filled by doInBackground on the worker thread and only copied into listDatas in
	 * onPostExecute, so the adapter's list is changed only on the main thread.
	 */
	private List<HashMap<String, Object>> tempListDatas = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows parsed from the cache in onPreExecute, drained and emptied by the handler.
	 */
	private List<HashMap<String, Object>> tempListDatasFromDB = new ArrayList<HashMap<String, Object>>();
	private String jsonFromDB = "";

	/**
	 * Created as a field, so this Handler binds to the looper of the thread that constructs the
	 * task; message 3 is handled after onPreExecute returns, not inside it.
	 */
	private HandlerLoadFromDB mHandlerLoadFromDB = new HandlerLoadFromDB();
	private InternetHandler mBaseInternetHandler;

	public TryLoadArticleDataTask(Activity activity, PullToRefreshListView refreshListView, ImageTask imageTask, MyAdapter adapter,
			List<HashMap<String, Object>> listDatas, View viewLoading) {
		// Delegates with an empty type and isFirstTime false, so no cache is read and a successful
		// fetch is appended, not saved.
		this(activity, refreshListView, imageTask, adapter, listDatas, viewLoading, "", false);
	}

	public TryLoadArticleDataTask(Activity activity, PullToRefreshListView refreshListView, ImageTask imageTask, MyAdapter adapter,
			List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime) {
		this.mImageTask = imageTask;
		this.activity = activity;
		this.adapter = adapter;
		this.listDatas = listDatas;
		this.viewLoading = viewLoading;

		this.type = type;
		this.isFirstTime = isFirstTime;
		mRefreshListView = refreshListView;

		mBaseInternetHandler = new InternetHandler();
	}

	public TryLoadArticleDataTask(Activity activity, PullToRefreshListView refreshListView, ImageTask imageTask, MyAdapter adapter,
			List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime, FragmentBase fragmentBase) {
		this.mImageTask = imageTask;
		this.activity = activity;
		this.adapter = adapter;
		this.listDatas = listDatas;
		this.viewLoading = viewLoading;

		this.type = type;
		this.isFirstTime = isFirstTime;
		this.fragmentBase = fragmentBase;
		mRefreshListView = refreshListView;

		mBaseInternetHandler = new InternetHandler();
	}

	public TryLoadArticleDataTask(Activity activity, PullToRefreshListView refreshListView, ImageTask imageTask, MyAdapter adapter,
			List<HashMap<String, Object>> listDatas, View viewLoading, String type, boolean isFirstTime, FragmentBase fragmentBase,
			boolean isReload) {
		this.mImageTask = imageTask;
		this.activity = activity;
		this.adapter = adapter;
		this.listDatas = listDatas;
		this.viewLoading = viewLoading;

		this.type = type;
		this.isFirstTime = isFirstTime;
		this.isReload = isReload;
		this.fragmentBase = fragmentBase;
		mRefreshListView = refreshListView;
		mBaseInternetHandler = new InternetHandler();
	}

	@Override
	protected void onPreExecute() {
		if (viewLoading != null) {
			viewLoading.setVisibility(View.VISIBLE);
		}
		if (fragmentBase != null) {
			fragmentBase.setLoadImgVisible();
			SamDebug.println("load 文章开始");
		}
		// A caller may pass null, in which case an image task is obtained from ImageTaskInstance
		// for this activity.
		if (mImageTask == null) {
			mImageTask = ImageTaskInstance.get(activity, 320, 200, true);
		}
		// The callback puts the bitmap into the row at the index given to getImg; the size check
		// skips indexes that no longer exist after the list was cleared or shortened.
		mImageTask.setImageTaskCallback(new ImageTask.ImageTaskCallback() {

			@Override
			public void imageLoaded(int index, Bitmap res) {
				try {
					if (index < listDatas.size()) {
						listDatas.get(index).put("img", new SoftReference<Bitmap>(res).get());
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		});
		// load from db get Init
		if (isFirstTime) {
			jsonFromDB = GetFromDB.get(activity, type);
		}
		// A null or empty cache string means nothing is stored for this type, so only the network
		// result fills the list.
		if (isFirstTime && jsonFromDB != null && !jsonFromDB.equals("")) {
			ArticleListData.parseJSON(activity, jsonFromDB, mImageTask, tempListDatasFromDB, false, false);
			mHandlerLoadFromDB.sendEmptyMessage(3);
			SamDebug.println("load from db" + " 文章");
		}

	}

	@Override
	protected String doInBackground(Object... params) {
		tempListDatas.clear();

		String result = "";
		// With no argument nothing is fetched, and the empty result makes onPostExecute show the
		// failure toast.
		if (params.length > 0) {
			result = mBaseInternetHandler.getDataByHttpWithCommonURL((String) params[0]);
			if (result != null && !result.equals("")) {
				boolean check = ArticleListData.parseJSON(activity, result, mImageTask, tempListDatas, false, false);
				// A response that fails to parse is reported as empty, so it is neither shown nor
				// saved.
				if (!check) {
					result = "";
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) { // 只有不为空时才重设
			// Example: a first load showing 10 cached rows gets 15 fetched rows, clears the list,
			// and the new rows take indexes 0 to 14; with both flags false and 20 rows shown, 10
			// fetched rows land at 20 to 29.
			if (isFirstTime || isReload) { // 当第一次load时候需要clear
				SamDebug.println("load from url" + " 文章");
				// Pending image loads carry indexes of the rows about to be removed, so loading is
				// shut down before the clear.
				mImageTask.shutdownImageLoad();
				listDatas.clear();
			}
			for (int i = 0; i < tempListDatas.size(); i++) {
				listDatas.add(tempListDatas.get(i));
				// The thumb of the row just appended is requested with that row's index, which the
				// callback uses to put the bitmap back into the same row.
				ArticleListData.getImg((String) listDatas.get(listDatas.size() - 1).get("thumb"), mImageTask, listDatas.size() - 1);
			}
			adapter.notifyDataSetChanged();

			// save into DB
			if (isFirstTime || isReload) {
				// Only replaced lists are cached, so appended pages never overwrite the stored
				// JSON.
				saveToDB((String) result);
			}
			// The load time is stored under the type key for appended pages as well.
			SharedPreferencesHandler.putString(activity, type, SamTime.getNowTime(activity));
		} else {
			Toast.makeText(activity, R.string.load_fail_article, Toast.LENGTH_SHORT).show();
		}

		// Runs on success and failure alike, so the loading indicators and refresh state are
		// always reset.
		if (viewLoading != null) {
			viewLoading.setVisibility(View.GONE);
		}
		if (mRefreshListView != null) {
			mRefreshListView.setRefreshing(false);
		}
		if (fragmentBase != null) {
			fragmentBase.setLoadImgGone();
			SamDebug.println("load 文章搞掂");
		}
	}

	// save in DB
	private void saveToDB(String json) {
		SaveToDB.save(activity, type, json);
	}

	// 从数据库载入文章列表 handler
	class HandlerLoadFromDB extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 从数据库载入完成
				case 3:

					// The cached rows replace whatever the list held and their thumbnails are
					// requested by row index as in onPostExecute; the temp list is then emptied so
					// a repeated message adds nothing.
					listDatas.clear();
					for (int i = 0; i < tempListDatasFromDB.size(); i++) {
						listDatas.add(tempListDatasFromDB.get(i));
						ArticleListData.getImg((String) listDatas.get(listDatas.size() - 1).get("thumb"), mImageTask,
								listDatas.size() - 1);
					}
					tempListDatasFromDB.clear();
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		};
	}
}
