/*
 * Keeps an animated loading indicator in the action bar menu for fragments that extend this class.
 * setLoadingImgAndAnim must run first: it inflates the indicator item, gives it a looping
 * AnimationDrawable that restarts before each draw, and hides it unless a load is already marked
 * as running. setLoadImgVisible and setLoadImgGone show or hide the item, start or stop the
 * animation, and track that state in isRunnig.
 */
package com.renmerel.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.renmerel.activitys.R;
import com.renmerel.application.MainApplication;
import com.renmerel.utils.SamDebug;

public  abstract class FragmentBase extends SherlockFragment
{
	//加载图标
	private MenuItem itemLoading = null; 
	private AnimationDrawable _animaition;
	/**
	 * Lets a menu that is rebuilt during a load keep the indicator showing instead of hiding it.
	 */
	private boolean isRunnig = false;
	private ImageView imgLoading;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	private void setLoadingImg(Menu menu){
		getSherlockActivity().getSupportMenuInflater().inflate(R.menu.loading_img, menu);
		itemLoading = menu.findItem(R.id.loadingImg);
		SamDebug.println("setLoadingImg-->" + itemLoading);
	}
	
	//设置加载动画
	public void setLoadingImgAndAnim(Menu menu) {
		setLoadingImg(menu);
		// The loading_img menu item must have an action view that contains imgLoading, or this
		// line throws a NullPointerException.
		imgLoading = (ImageView) itemLoading.getActionView().findViewById(R.id.imgLoading);
		imgLoading.setBackgroundResource(R.anim.load_anim);
		_animaition = (AnimationDrawable) imgLoading.getBackground();
		_animaition.setOneShot(false);
		//动画延迟开始
		imgLoading.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener()
		 {
			   @Override
			   //control enter the onDraw()
			   public boolean onPreDraw()
			   {
				   // Runs on every pre-draw pass, so the looping animation keeps being restarted;
				   // returning true lets the draw go ahead.
				   _animaition.start();
			   return true;
			   }
		 });

		// 页面刚开始进来没有任何请求所以先隐藏
		if (!isRunnig) {
			setLoadImgGone();
		}
	}
	
	//设置加载的动画
	private void setLoadingImgAnim()
	{
		_animaition = (AnimationDrawable)itemLoading.getActionView().findViewById(R.id.imgLoading).getBackground();
		_animaition.setOneShot(false);
		if (_animaition.isRunning())
		{
			_animaition.stop();
		}
		_animaition.start();
	}
	
	//设置加载动画为显示状态
	public void setLoadImgVisible()
	{
		SamDebug.println("setLoadImgVisible-->" + itemLoading);
		if (itemLoading != null)
		{
			itemLoading.setVisible(true);
			
			// On API 11 and later the stored drawable is started again; older versions fetch the
			// drawable from the action view again and restart it.
			if (Build.VERSION.SDK_INT >= 11)
			{
				_animaition.start();
				itemLoading.setVisible(true);
			}
			else
			{
				setLoadingImgAnim();
			}

			itemLoading.setVisible(true);

			isRunnig = true;
		}
	}
	
	//设置加载动画为隐藏状态
	public void setLoadImgGone()
	{
		SamDebug.println("setLoadImgGone-->" + itemLoading);
		if (itemLoading != null)
		{
			//动画停止
			_animaition.stop();
			//加载图标设置为隐藏状态
			itemLoading.setVisible(false);
		}
		// The flag is cleared even when no indicator item exists yet.
		isRunnig = false;
	}
	
	public MenuItem getItemLoading()
	{
		return itemLoading;
	}
	
	public MainApplication getMyApplication()
	{
		// Works only while the fragment is attached; before that, getSherlockActivity returns
		// null.
		return (MainApplication)this.getSherlockActivity().getApplication();
	}
	
}
