/*
 * Declares the search screen binding with handles to the cancel text, clear button, query field
 * and search bar, plus the activity and view model used by its listeners and text binding. A
 * subclass passes in the views from the layout and implements both setters.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.theme.ui.views.ThemeEditText;
import com.renmerel.activitys.core.ui.search.SearchActivity;
import com.renmerel.activitys.core.ui.search.SearchViewModel;

public abstract class SearchActivityBinding extends ViewDataBinding {
  public final TextView cancelText;

  public final FrameLayout clearButton;

  public final ThemeEditText queryEdit;

  public final LinearLayout searchBar;

  protected SearchActivity mActivity;

  protected SearchViewModel mViewModel;

  protected SearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, FrameLayout clearButton, FrameLayout contentFl, View divider,
      ThemeEditText queryEdit, LinearLayout searchLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.clearButton = clearButton;
    this.queryEdit = queryEdit;
    // The searchBar field takes the layout's search_ll view.
    this.searchBar = searchLl;
  }

  public abstract void setActivity(SearchActivity activity);

  public abstract void setViewModel(SearchViewModel viewModel);
}
