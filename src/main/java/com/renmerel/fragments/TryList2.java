/*
 * A LoadListFragment subclass whose factory builds a plain instance and whose onCreateView returns
 * the view field as it stands.
 */
package com.renmerel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.base.LoadListFragment;

public class TryList2 extends LoadListFragment{
	private View view;
	
	public static TryList2 newInstance(){
		TryList2 pageFragment = new TryList2();
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return view;
	}
}
