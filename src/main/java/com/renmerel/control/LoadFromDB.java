/*
 * Renders the cached "featured" JSON straight into the caller's slideshow views on the calling
 * thread, with no network step. loadFeatured reads the cached string and, when it is non-empty,
 * parse turns it into entries, flipper pages, image requests and the first title, while initIndex
 * builds one dot per page. Images arrive through the caller's ImageTask by position.
 */
package com.renmerel.control;

import android.app.Activity;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.utils.FileOperation;
import com.renmerel.utils.ImageTask;
import com.renmerel.utils.MD5;
import com.renmerel.utils.SamDebug;
import com.renmerel.views.MyViewFlipper;

import java.util.HashMap;
import java.util.List;

public class LoadFromDB {

	public void loadFeatured(Activity activity, ImageTask mImageTask,
			List<HashMap<String, Object>> listDatasFeatured,
			List<String> listTitleFeatured, List<ImageView> listImgIndex,
			List<ImageView> listImgFeatured, MyViewFlipper viewFlipper,
			TextView txtTitle, LinearLayout llIndex,
			LoadFeaturedDataTask loadFeaturedDataTask) {

		String temp;

		temp = GetFromDB.get(activity, "featured");

		// A null or empty cache leaves the views untouched.
		if (temp != null && !temp.equals("")) {
			parse(activity, temp, mImageTask, listDatasFeatured,
					listTitleFeatured, listImgIndex, listImgFeatured,
					viewFlipper, txtTitle, llIndex);
			SamDebug.println("load from db");
		}
	}

	private void parse(final Activity activity, final String result,
			ImageTask mImageTask,
			List<HashMap<String, Object>> listDatasFeatured,
			List<String> listTitleFeatured, List<ImageView> listImgIndex,
			List<ImageView> listImgFeatured, MyViewFlipper viewFlipper,
			TextView txtTitle, LinearLayout llIndex) {
		// Only images and pages are cleared; listDatasFeatured and listTitleFeatured are appended
		// to, so titles line up with pages only if the caller passes them empty.
		listImgFeatured.clear();
		viewFlipper.removeAllViews();
		// Parses into listDatasFeatured with true as the first flag, where LoadFeaturedDataTask
		// passes false.
		ArticleListData.parseJSON(activity, result, mImageTask,
				listDatasFeatured, true, false);

		FrameLayout layout;
		ImageView tempImg;
		String url;
		String fileName;

		// 加载图片并且存储图片缓存到SD卡中
		for (int i = 0; i < listDatasFeatured.size(); i++) {
			listTitleFeatured.add((String) listDatasFeatured.get(i).get(
					"title"));

			// 初始化viewfipper内容部分
			layout = (FrameLayout) activity.getLayoutInflater().inflate(
					R.layout.main_viewflipper_item, null);
			tempImg = (ImageView) layout.findViewById(R.id.imgViewFlipper);
			tempImg.setImageResource(R.drawable.default_flipper);
			listImgFeatured.add(tempImg);
			viewFlipper.addView(layout);

			url = (String) listDatasFeatured.get(i).get("img_src");
			// The cache name keeps the url's extension: for a url ending in "/pic.jpg" it is the
			// MD5 string followed by ".jpg".
			fileName = MD5.getMD5Str(url) + url.substring(url.lastIndexOf("."));

			// Index i is the position the image callback receives, matching listImgFeatured.
			mImageTask
					.get(i, FileOperation.getSDFolderPath("renmeRel/img/"),
							fileName, url);

		}

		// 初始化viewfipper标题部分
		initIndex(activity, llIndex, viewFlipper, listImgIndex, txtTitle);

		// 设置第一条标题
		if (listTitleFeatured.size() > 0) {
			txtTitle.setText(listTitleFeatured.get(0));
		}
	}

	/**
	 * 动态加载viewDot 根据ViewFlipper幻灯片数量加载
	 */
	private void initIndex(Activity activity, LinearLayout llIndex,
			MyViewFlipper viewFlipper, List<ImageView> listImgIndex,
			TextView txtTitle) {
		SamDebug.println("call initIndex>>>>>>>>>>>>>>>>>>>>");
		// Same sizing as in LoadFeaturedDataTask: one dot per flipper child, full height from API
		// 11, txtTitle's height before that, and equal weights sharing the width.
		llIndex.removeAllViews();
		listImgIndex.clear();

		LinearLayout.LayoutParams lp;
		ImageView tempImg;
		for (int i = 0; i < viewFlipper.getChildCount(); i++) {
			tempImg = new ImageView(activity);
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
