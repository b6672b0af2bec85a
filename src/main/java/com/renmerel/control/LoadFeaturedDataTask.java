/*
 * Fills a featured-article slideshow. Unless reloading, it first shows the JSON cached under
 * "featured", then fetches fresh JSON over HTTP, rebuilds the flipper pages, index dots and title,
 * and writes the new JSON back to the cache. The caller's lists and views are held by reference
 * and rebuilt in place, so the caller sees every change. Cached JSON is parsed on the worker
 * thread and handed to HandlerLoadFromDB, which builds the views on the handler's thread; network
 * JSON is parsed in doInBackground and rendered in onPostExecute. Image loads report back by
 * position into listImgFeatured.
 */
package com.renmerel.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.internet.InternetHandler;
import com.renmerel.utils.FileOperation;
import com.renmerel.utils.ImageTask;
import com.renmerel.utils.ImageTaskInstance;
import com.renmerel.utils.MD5;
import com.renmerel.utils.SamDebug;
import com.renmerel.views.MyViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadFeaturedDataTask extends AsyncTask<Object, Object, Object> {

	private Activity activity;

	private ImageTask mImageTask = null;

	/**
	 * Both constructors replace these lists with the caller's, so entries added here show up in
	 * the caller's lists.
	 */
	private List<HashMap<String, Object>> listDatasFeatured = new ArrayList<HashMap<String, Object>>();
	private List<String> listTitleFeatured = new ArrayList<String>();

	private List<ImageView> listImgIndex = new ArrayList<ImageView>();
	private List<ImageView> listImgFeatured = new ArrayList<ImageView>();

	private MyViewFlipper viewFlipper;
	private TextView txtTitle;
	private LinearLayout llIndex;

	/**
	 * When true, the cached-JSON step in onPreExecute and doInBackground is skipped and only the
	 * network copy is shown.
	 */
	private boolean isReload = false;

	private InternetHandler mBaseInternetHandler;

	/**
	 * Entries parsed from the network response on the worker thread, copied into listDatasFeatured
	 * by parse in onPostExecute.
	 */
	private List<HashMap<String, Object>> tempListDatas = new ArrayList<HashMap<String, Object>>();

	/**
	 * Entries parsed from cached JSON; cleared once message 3 has rendered them.
	 */
	private List<HashMap<String, Object>> tempListDatasFromDB = new ArrayList<HashMap<String, Object>>();

	private String jsonFromDB = "";

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this task; message 3 from doInBackground therefore runs parse there, not on
	 * the worker thread.
	 */
	private HandlerLoadFromDB mHandlerLoadFromDB = new HandlerLoadFromDB();

	class HandlerLoadFromDB extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				parse(jsonFromDB, mImageTask, tempListDatasFromDB);
				tempListDatasFromDB.clear();
				break;
			}
		}
	}

	public LoadFeaturedDataTask(Activity activity, ImageTask mImageTask,
			List<HashMap<String, Object>> listDatasFeatured,
			List<String> listTitleFeatured, List<ImageView> listImgIndex,
			List<ImageView> listImgFeatured, MyViewFlipper viewFlipper,
			TextView txtTitle, LinearLayout llIndex) {
		super();

		this.activity = activity;
		this.mImageTask = mImageTask;

		this.listDatasFeatured = listDatasFeatured;
		this.listTitleFeatured = listTitleFeatured;

		this.listImgIndex = listImgIndex;
		this.listImgFeatured = listImgFeatured;

		this.viewFlipper = viewFlipper;
		this.txtTitle = txtTitle;
		this.llIndex = llIndex;

		this.mBaseInternetHandler = new InternetHandler();
	}

	public LoadFeaturedDataTask(Activity activity, ImageTask mImageTask,
			List<HashMap<String, Object>> listDatasFeatured,
			List<String> listTitleFeatured, List<ImageView> listImgIndex,
			List<ImageView> listImgFeatured, MyViewFlipper viewFlipper,
			TextView txtTitle, LinearLayout llIndex, boolean isReload) {
		super();

		this.activity = activity;
		this.mImageTask = mImageTask;

		this.listDatasFeatured = listDatasFeatured;
		this.listTitleFeatured = listTitleFeatured;

		this.listImgIndex = listImgIndex;
		this.listImgFeatured = listImgFeatured;

		this.viewFlipper = viewFlipper;
		this.txtTitle = txtTitle;
		this.llIndex = llIndex;

		this.isReload = isReload;

		this.mBaseInternetHandler = new InternetHandler();
	}

	@Override
	protected void onPreExecute() {
		/**
		 * 用ImageTask来显示图片，需要设置回调
		 */
		if (mImageTask == null) {
			// Only when the caller passes null; creates a loader with the numbers 320 and 200 as
			// given.
			mImageTask = ImageTaskInstance.get(activity, 320, 200, true);
		}

		// The callback's position is the index passed to imageTask.get in parse, so it selects the
		// matching flipper ImageView; an exception, such as a position past a list rebuilt
		// meanwhile, is only logged.
		this.mImageTask.setImageTaskCallback(new ImageTask.ImageTaskCallback() {

			@Override
			public void imageLoaded(int position, Bitmap imageDrawable) {
				try {
					listImgFeatured.get(position).setImageBitmap(imageDrawable);
				} catch (Exception e) {
					SamDebug.println("LoadFeaturedDataTask imageLoaded erro--->"
							+ e.toString());
				}

			}

		});

		/**
		 * 初始化viewfipper标题部分
		 */
		SamDebug.println("viewFlipper--->" + viewFlipper);
		viewFlipper
				.setonPageSelectedListener(new MyViewFlipper.PageSelectedListener() {

					@Override
					public void onPageSelectedListener(int curPosition,
							int lastPosition) {
						// Moves the selected state from the previous dot to the current one and
						// shows that page's title; with no dots yet nothing changes. E.g. flipping
						// from page 2 to 3 deselects dot 2, selects dot 3 and shows title 3.
						if (listImgIndex != null && listImgIndex.size() > 0) {
							listImgIndex.get(curPosition).setSelected(true);
							listImgIndex.get(lastPosition).setSelected(false);
							txtTitle.setText(listTitleFeatured
									.get(curPosition));
						}
					}
				});
		
		if (!isReload) {
			// Read here, before doInBackground runs, so the worker can parse it.
			jsonFromDB = GetFromDB.get(activity, "featured");
		}

	}

	@Override
	protected String doInBackground(Object... params) {

		if (!isReload) {

			if (jsonFromDB != null && !jsonFromDB.equals("")) {
				/**
				 * 解析数据到list控件
				 */
				ArticleListData.parseJSON(activity, jsonFromDB, mImageTask,
						tempListDatasFromDB, false, false);
				// Views are built on the handler's thread, so rendering is deferred to
				// HandlerLoadFromDB with code 3.
				mHandlerLoadFromDB.sendEmptyMessage(3);
				SamDebug.println("LoadFeaturedDataTask load from db");
			}

		}

		/**
		 * 从internet获取数据源。
		 */
		String result;
		// Emptied before each fetch so a new result does not add to a previous one.
		tempListDatas.clear();
		result = mBaseInternetHandler
				.getDataByHttpWithCommonURL("&action=featured&thumb_size=120x100&excerpt_length=80&filter_object=1&filter_latest_duplicated_num=10");

		if (result != null && !result.equals("")) {
			/**
			 * 解析数据到list控件
			 */
			ArticleListData.parseJSON(activity, result, mImageTask,
					tempListDatas, false, false);
		}

		// Returned unparsed as well, since onPostExecute needs it both to decide success and to
		// save it.
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// A null or empty response keeps whatever is shown, cached pages or nothing, and shows a
		// failure toast.
		if (result != null && !result.equals("")) {
			SamDebug.println("LoadFeaturedDataTask load from url");
			/**
			 * 停止ImageTask的顺序加载图片的操作。
			 */
			mImageTask.shutdownImageLoad();

			/**
			 * 清空list数据源避免重复。
			 */
			listDatasFeatured.clear();

			// listDatasFeatured was just emptied, so parse's index i lines up with tempListDatas.
			parse((String) result, mImageTask, tempListDatas);

			// The cache is written only after a non-empty response, so the next non-reload run
			// first shows this JSON.
			SaveToDB.save(activity, "featured", (String) result);

		} else {
			Toast.makeText(activity, R.string.load_fail_featured,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void parse(final String result, ImageTask imageTask,
			List<HashMap<String, Object>> tempList) {
		// Clears pages, images and titles and restarts the flipper, so each call replaces earlier
		// content; listDatasFeatured itself is not cleared here.
		listImgFeatured.clear();
		listTitleFeatured.clear();
		viewFlipper.removeAllViews();
		
		viewFlipper.stopFlipping();
		
		viewFlipper.initFlipper();

		FrameLayout layout;
		ImageView tempImg;
		String url;
		String fileName;
		FrameLayout.LayoutParams params;

		/**
		 * 加载图片并且存储图片缓存到SD卡中
		 */
		for (int i = 0; i < tempList.size(); i++) {

			listDatasFeatured.add(tempList.get(i));

			// Read back from listDatasFeatured at index i, which is the entry just added only
			// while listDatasFeatured started empty.
			listTitleFeatured.add((String) listDatasFeatured.get(i).get(
					"title"));

			/**
			 * 初始化viewfipper内容部分
			 */
			layout = (FrameLayout) activity.getLayoutInflater().inflate(
					R.layout.main_viewflipper_item, null);
			tempImg = (ImageView) layout.findViewById(R.id.imgViewFlipper);
			tempImg.setImageResource(R.drawable.default_flipper);
			tempImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			params = new android.widget.FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			tempImg.setLayoutParams(params);
			// Its list index equals i, the position given to imageTask.get below, which is how the
			// image callback finds this view.
			listImgFeatured.add(tempImg);
			viewFlipper.addView(layout);

			url = (String) listDatasFeatured.get(i).get("img_src");
			// The cache file name is the MD5 string of the image url, so the same url always maps
			// to the same file in renmeRel/img/.
			fileName = MD5.getMD5Str(url);

			imageTask
					.get(i, FileOperation.getSDFolderPath("renmeRel/img/"),
							fileName, url);

		}

		/**
		 * 初始化viewfipper标题部分
		 */
		initIndex();

		// 设置第一条标题
		if (listTitleFeatured.size() > 0) {
			txtTitle.setText(listTitleFeatured.get(0));
		}

		viewFlipper.startFlipping();// 开始自动轮播
	}

	/**
	 * 动态加载viewDot 根据ViewFlipper幻灯片数量加载
	 */
	private void initIndex() {
		// Builds one dot per flipper page, so it must run after the pages are added.
		llIndex.removeAllViews();
		listImgIndex.clear();

		LinearLayout.LayoutParams lp;
		ImageView tempImg;
		for (int i = 0; i < viewFlipper.getChildCount(); i++) {
			tempImg = new ImageView(activity);
			// From API 11 dots fill the strip's height; earlier versions take txtTitle's current
			// height. Weight 1.0 on each splits the width equally, e.g. five pages give each dot a
			// fifth.
			if (Build.VERSION.SDK_INT >= 11) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			} else {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						txtTitle.getHeight(), 1.0f);
			}

			tempImg.setLayoutParams(lp);
			tempImg.setBackgroundResource(R.drawable.ratio_img_style);
			listImgIndex.add(tempImg);
			llIndex.addView(tempImg);
		}
	}
}
