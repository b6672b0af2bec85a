/*
 * Binds the search layout in two directions: the query LiveData in the view model drives the text
 * field, and edits in the field are written back to that LiveData. Cancel and clear clicks become
 * calls on the activity through position-tagged listeners. The query LiveData is registered as
 * local field 0, so a change to it sets a dirty bit and leads to executeBindings, which rereads
 * the value and sets the text. All dirty bits live in one long guarded by the instance lock.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;

import com.renmerel.activitys.core.BindingIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.listeners.PositionClickListener;

public class SearchActivityBindingImpl extends SearchActivityBinding implements PositionClickListener.ItemClickCallback {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Places the search bar, divider and content container in slots 4 to 6 of the bindings array.
    sViewsWithIds.put(ViewIds.search_ll, 4);
    sViewsWithIds.put(ViewIds.divider, 5);
    sViewsWithIds.put(ViewIds.content_fl, 6);
  }
  // views
  private final com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout mboundView0;
  // listeners
  private final android.view.View.OnClickListener mCallback4;
  private final android.view.View.OnClickListener mCallback5;
  // Writes the edited text back into viewModel.query
  private android.databinding.InverseBindingListener queryEdittextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
    // Runs on text changes in queryEdit once executeBindings installs it as the text watcher; it
    // stops quietly if the view model or its query is null.
    @Override
    public void onChange() {
      java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(queryEdit);
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.query
      android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelQuery = null;
      // viewModel
      com.renmerel.activitys.core.ui.search.SearchViewModel viewModel = mViewModel;

      // One flag serves both null checks: first the view model, then its query.
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {

        viewModelQuery = viewModel.getQuery();

        viewModelJavaLangObjectNull = (viewModelQuery) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModelQuery.setValue(((java.lang.String) callbackArg_0));
        }
      }
    }
  };

  public SearchActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private SearchActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count: one observable, the query LiveData, tracked in slot 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[3]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[6]
        , (android.view.View) bindings[5]
        , (com.renmerel.activitys.core.theme.ui.views.ThemeEditText) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        );
    this.cancelText.setTag(null);
    this.clearButton.setTag(null);
    this.mboundView0 = (com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.queryEdit.setTag(null);
    setRootTag(root);
    // listeners
    mCallback4 = new PositionClickListener(this, 2);
    mCallback5 = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setActivity(com.renmerel.activitys.core.ui.search.SearchActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // Bit 0x4 is outside both masks in executeBindings, so setting the activity rebinds nothing;
      // clicks read mActivity directly.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingIds.activity);
    super.requestRebind();
  }
  @Override
  public void setViewModel(com.renmerel.activitys.core.ui.search.SearchViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x2 falls inside the 0xb mask, so a new view model makes executeBindings reread its
      // query and register the new LiveData.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.searchViewModel);
    super.requestRebind();
  }

  private boolean onChangeViewModelQuery(android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelQuery, int fieldId) {
    // Any change reported on the query sets bit 0x1; returning true tells the base class the
    // binding needs a rebind.
    if (fieldId == BindingIds._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0, the query, is registered, so any other slot reports no change.
    if (localFieldId != 0) {
      return false;
    }
    return onChangeViewModelQuery((android.arch.lifecycle.MutableLiveData) object, fieldId);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelQuery = null;
    java.lang.String viewModelQueryGetValue = null;
    com.renmerel.activitys.core.ui.search.SearchViewModel viewModel = mViewModel;

    // 0xb is 0x1 | 0x2 | 0x8, so a query change, a view model change or a full bind each reread
    // the value; an activity-only change (0x4) skips this.
    if ((dirtyFlags & 0xbL) != 0) {

        if (viewModel != null) {
          // read viewModel.query
          viewModelQuery = viewModel.getQuery();
        }
      // This runs even when viewModelQuery is null, in which case slot 0 no longer observes the
      // old LiveData.
      updateRegistration(0, viewModelQuery);


      if (viewModelQuery != null) {
        // read viewModel.query.getValue()
        viewModelQueryGetValue = viewModelQuery.getValue();
      }
    }
    // The click listeners and the text watcher are attached only on a full bind.
    if ((dirtyFlags & 0x8L) != 0) {
      this.cancelText.setOnClickListener(mCallback4);
      this.clearButton.setOnClickListener(mCallback5);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.queryEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, queryEdittextandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // If the view model or query is missing, the null value is passed to setText as it is.
      android.databinding.adapters.TextViewBindingAdapter.setText(this.queryEdit, viewModelQueryGetValue);
    }
  }

  @Override
  public final void onItemClick(final int position, final android.view.View view) {
    // Clicks before setActivity are ignored.
    final com.renmerel.activitys.core.ui.search.SearchActivity activity = mActivity;
    switch (position) {
      case 1: {
        if (activity != null) {
          activity.onCleanBtn();
        }
        break;
      }
      case 2: {
        if (activity != null) {
          activity.close();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.query
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): activity
      flag 3 (0x8L): all views
    flag mapping end*/
}
