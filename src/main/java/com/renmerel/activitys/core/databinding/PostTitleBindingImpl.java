/*
 * Shows a Post's title and info in two text views. setPost() marks bit 1 and invalidateAll() bit
 * 2, each requesting a rebind. executeBindings() takes and clears the bits under the instance lock
 * and, on either bit, rewrites both texts; a null post writes null to both.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.BindingIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;

public class PostTitleBindingImpl extends PostTitleBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.cover_iv, 3);
	}

	/**
	 * Held here because the base class has no field for the root at slot 0.
	 */
	private final LinearLayout rootLayout;
	private long mDirtyFlags;

	public PostTitleBindingImpl(android.databinding.DataBindingComponent binding, View view) {
		// Four slots: 0 to 2 hold the views whose tags are cleared, and slot 3 the cover image
		// found by id.
		this(binding, view, mapBindings(binding, view, 4, sIncludes, sViewsWithIds));
	}

	private PostTitleBindingImpl(android.databinding.DataBindingComponent binding, View view,
	                             Object[] bindings) {
		super(binding, view, 0,
				(ImageView) bindings[3],
				(ThemeTextView) bindings[2],
				(ThemeTextView) bindings[1]
		);
		// Overwritten with 2 by invalidateAll() before the constructor returns.
		this.mDirtyFlags = -1L;
		this.infoView.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		Post post = this.post;
		String info = null;
		String title = null;
		if ((dirtyFlags & 3L) != 0 && post != null) {
			title = post.getTitle();
			info = post.getInfo();
		}
		if ((dirtyFlags & 3L) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.infoView, info);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
		}
	}

	@Override
	protected boolean onFieldChange(int i, Object o, int id) {
		// No observable fields are registered, so no field change is ever reported.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void setPost(Post post) {
		// Stored before the flag is raised so the pending pass reads the new post; the property id
		// notified is BindingIds.postTitle, not the BindingIds.post that PostCardBindingImpl uses.
		this.post = post;
		synchronized (this) {
			this.mDirtyFlags = this.mDirtyFlags | 1L;
		}
		notifyPropertyChanged(BindingIds.postTitle);
		super.requestRebind();
	}
}
