/*
 * Abstract holder for a post title layout that exposes the info and title text views and keeps the
 * Post that the subclass's setPost() stores.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;

public abstract class PostTitleBinding extends ViewDataBinding {

	public final ThemeTextView infoView;
	public final ThemeTextView titleView;
	protected Post post;

	/**
	 * The cover image argument is accepted but not stored in any field.
	 */
	protected PostTitleBinding(Object binding, View root, int localFieldCount, ImageView coverImage, ThemeTextView infoView, ThemeTextView titleView) {
		super(binding, root, localFieldCount);
		this.infoView = infoView;
		this.titleView = titleView;
	}

	public abstract void setPost(Post post);
}
