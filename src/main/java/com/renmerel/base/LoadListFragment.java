/*
 * Adds page tracking and a footer loading view to the reload base, for lists that load page by
 * page. onCreate stores the first host activity in a static field that every instance shares, then
 * builds a hidden footer whose looping animation starts on pre-draw. Callers show or hide the
 * footer and move the page counter forward from 1 with addPageNO, or reset it with setCurPage.
 * getLastLoadTime reads a stored time string under the given key and falls back to the current
 * time.
 */
package com.renmerel.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.renmerel.activitys.R;
import com.renmerel.utils.SamTime;
import com.renmerel.utils.SharedPreferencesHandler;

public class LoadListFragment extends ReloadFragmentBase {

	/**
	 * Pages start at 1, so the first addPageNO call asks for page 2.
	 */
	private int curPage = 1;

	// 翻页时代的加载图标
	private static Activity activity;
	private ImageView imgLoad;
	private View viewFooterLoad;

	public static void setActivity(Activity activity) {
		LoadListFragment.activity = activity;
	}

	public static Activity getMyActivity() {
		return activity;
	}

	// 设置文章的最后刷新时间
	public String getLastLoadTime(String share_key) {
		return SharedPreferencesHandler.getString(getSherlockActivity(), share_key, SamTime.getNowTime(getSherlockActivity()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The static field is filled only when it is empty, so the first fragment's activity stays
		// there until setActivity replaces it.
		if (activity == null) {
			activity = getSherlockActivity();
		}
		initLoadingFooter(); // 底部加载动画初始化操作
	}

	/**
	 * 底部加载条
	 */
	private void initLoadingFooter() {
		// Inflated with no parent so a list can add it as a footer; it starts as GONE.
		viewFooterLoad = LayoutInflater.from(getSherlockActivity())
				.inflate(R.layout.loading_img, null);
		viewFooterLoad.setVisibility(View.GONE);
		imgLoad = (ImageView) viewFooterLoad
				.findViewById(R.id.imgLoading);
		imgLoad.setBackgroundResource(R.anim.load_anim_footer);

		final AnimationDrawable animaition = (AnimationDrawable) imgLoad
				.getBackground();
		animaition.setOneShot(false);

		// 动画延迟开始
		imgLoad.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						animaition.start();
						return true;
					}
				});

	}

	// 底部的加载图标
	public View getViewFooterLoad() {
		return viewFooterLoad;
	}

	// 设置底部香图标为可见
	public void setFooterVisible() {
		// Throws if it is called before onCreate, because viewFooterLoad is still null.
		viewFooterLoad.setVisibility(View.VISIBLE);
	}

	// 设置底部香图标为隐藏
	public void setFooterGone() {
		viewFooterLoad.setVisibility(View.GONE);
	}

	// 取得当前的页面参数
	public int getCurPage() {
		return curPage;
	}

	// 把当前的页面参数增加1
	public void addPageNO() {
		curPage++;
	}

	// 设置页面参数
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	/**
	 * An empty hook for subclasses to override.
	 */
	public void startLoadData() {
	};

}
