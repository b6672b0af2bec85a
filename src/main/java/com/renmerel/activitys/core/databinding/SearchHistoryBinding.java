/*
 * Abstract holder for a search history row that exposes the content text view and keeps the
 * SearchHistory stored by the subclass's setter.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

public abstract class SearchHistoryBinding extends ViewDataBinding {

	public final ThemeTextView contentView;
	protected SearchHistory searchHistory;

	/**
	 * The delete frame argument is accepted but not kept in any field.
	 */
	protected SearchHistoryBinding(Object binding, View root, int localFieldCount, ThemeTextView contentView, FrameLayout deleteFl) {
		super(binding, root, localFieldCount);
		this.contentView = contentView;
	}

	public abstract void setSearchHistory(SearchHistory searchHistory);
}
