/*
 * Copies a CharSequence into one text view. setText() raises bit 1 and invalidateAll() bit 2, each
 * requesting a rebind. executeBindings() snapshots and clears the bits under the instance lock and
 * writes the text on either bit.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.BindingIds;

public class TextBindingImpl extends TextBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * No views are mapped by id, so only the root at slot 0 and the text view at slot 1 come from
	 * mapBindings().
	 */
	private static final SparseIntArray sViewsWithIds = null;
	private final FrameLayout rootLayout;
	private long mDirtyFlags;

	public TextBindingImpl(android.databinding.DataBindingComponent binding, View view) {
		this(binding, view, mapBindings(binding, view, 2, sIncludes, sViewsWithIds));
	}

	private TextBindingImpl(android.databinding.DataBindingComponent binding, View view,
	                        Object[] bindings) {
		super(binding, view, 0,
				(TextView) bindings[1]
		);
		// Overwritten with 2 by invalidateAll() at the end of this constructor.
		this.mDirtyFlags = -1L;
		this.textView.setTag(null);
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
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
		CharSequence text = this.text;
		// A null text is written to the view as null rather than skipped.
		if ((dirtyFlags & 3L) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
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
	public void setText(CharSequence text) {
		// Stored before the flag is raised so the pending pass writes the new text.
		this.text = text;
		synchronized (this) {
			this.mDirtyFlags = this.mDirtyFlags | 1L;
		}
		notifyPropertyChanged(BindingIds.text);
		super.requestRebind();
	}
}
