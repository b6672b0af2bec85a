/*
 * Writes a SearchHistory entry's content into the row's text view. setSearchHistory() and
 * invalidateAll() raise dirty bits and request a rebind. executeBindings() snapshots and clears
 * them under the instance lock and rewrites the text on either bit. A null entry writes null to
 * the view.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.BindingIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

public class SearchHistoryBindingImpl extends SearchHistoryBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// The delete frame takes slot 2 by id; slots 0 and 1 are the root layout and the content
		// view.
		sViewsWithIds.put(ViewIds.delete_fl, 2);
	}

	private final LinearLayout rootLayout;
	/**
	 * Bit 1 marks a new search history and bit 2 a full rebind. Mask 3 in executeBindings() covers both.
	 */
	private long mDirtyFlags;

	public SearchHistoryBindingImpl(android.databinding.DataBindingComponent binding, View view) {
		// Three slots, indices 0 to 2.
		this(binding, view, mapBindings(binding, view, 3, sIncludes, sViewsWithIds));
	}

	private SearchHistoryBindingImpl(android.databinding.DataBindingComponent binding, View view,
	                                 Object[] bindings) {
		super(binding, view, 0,
				(ThemeTextView) bindings[1],
				(FrameLayout) bindings[2]
		);
		// Replaced with 2 by invalidateAll() at the end of the constructor.
		this.mDirtyFlags = -1L;
		this.contentView.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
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
		SearchHistory searchHistory = this.searchHistory;
		String content = null;
		// Example: after setSearchHistory(null) the flags are 1, the null check leaves content
		// null, and the text view is written with null.
		if ((dirtyFlags & 3L) != 0 && searchHistory != null) {
			content = searchHistory.getContent();
		}
		if ((dirtyFlags & 3L) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, content);
		}
	}

	@Override
	protected boolean onFieldChange(int i, Object o, int id) {
		// No observable fields are tracked, so this never reports a change.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 2 matches mask 3 in executeBindings(), so a rebind rewrites the text.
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
	public void setSearchHistory(SearchHistory searchHistory) {
		// The field is set before the flag so the scheduled pass reads the new entry.
		this.searchHistory = searchHistory;
		synchronized (this) {
			this.mDirtyFlags = this.mDirtyFlags | 1L;
		}
		notifyPropertyChanged(BindingIds.searchHistory);
		super.requestRebind();
	}
}
