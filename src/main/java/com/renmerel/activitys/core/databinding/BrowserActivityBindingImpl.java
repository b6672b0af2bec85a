/*
 * Binds the browser layout so that the back container finishes the activity and the share
 * container calls share on the view model. The constructor finds nine views, builds two
 * position-tagged listeners and schedules a full bind. executeBindings attaches the listeners on
 * that bind only. Setting the activity or view model marks a dirty bit but changes no view,
 * because onItemClick reads both fields at click time.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;

import com.renmerel.activitys.core.BindingIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.listeners.PositionClickListener;

public class BrowserActivityBindingImpl extends BrowserActivityBinding implements PositionClickListener.ItemClickCallback {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Places the six views that have ids but no bound expression in slots 3 to 8 of the bindings
   * array.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(ViewIds.statusBar, 3);
    sViewsWithIds.put(ViewIds.toolbar, 4);
    sViewsWithIds.put(ViewIds.toolbar_title_tv, 5);
    sViewsWithIds.put(ViewIds.divider, 6);
    sViewsWithIds.put(ViewIds.content_wv, 7);
    sViewsWithIds.put(ViewIds.progress_bar, 8);
  }
  // views
  private final android.widget.LinearLayout mboundView0;
  // listeners
  private final android.view.View.OnClickListener mCallback18;
  private final android.view.View.OnClickListener mCallback19;

  public BrowserActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Nine slots cover indices 0 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private BrowserActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.webkit.WebView) bindings[7]
        , (com.renmerel.activitys.core.theme.ui.views.ThemeDivider) bindings[6]
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.FrameLayout) bindings[2]
        , (com.renmerel.activitys.core.theme.ui.views.ThemeView) bindings[3]
        , (com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout) bindings[4]
        , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[5]
        );
    // Drops the tag that located each bound view; the root is then tagged with this binding.
    this.backContainer.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.shareContainer.setTag(null);
    setRootTag(root);
    // listeners
    mCallback18 = new PositionClickListener(this, 1);
    mCallback19 = new PositionClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the all-views bit 0x4 triggers work in executeBindings; bits 0x1 and 0x2 from the
        // setters are cleared with no effect.
        mDirtyFlags = 0x4L;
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
  public void setActivity(com.renmerel.activitys.core.ui.browser.BrowserActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.activity);
    super.requestRebind();
  }
  @Override
  public void setViewModel(com.renmerel.activitys.core.ui.browser.BrowserViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    // Tells observers of this binding that viewModel changed, then queues a rebind.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are copied and cleared under the lock, so a setter called at the same time
      // schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.backContainer.setOnClickListener(mCallback18);
      this.shareContainer.setOnClickListener(mCallback19);
    }
  }

  @Override
  public final void onItemClick(final int position, final android.view.View view) {
    // Both fields are read once per click: with the activity null a back click does nothing, and
    // with the view model null a share click does nothing.
    final com.renmerel.activitys.core.ui.browser.BrowserActivity activity = mActivity;
    final com.renmerel.activitys.core.ui.browser.BrowserViewModel viewModel = mViewModel;
    switch (position) {
      case 1: {
        if (activity != null) {
          activity.finish();
        }
        break;
      }
      case 2: {
        if (viewModel != null) {
          viewModel.share();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): activity
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): all views
    flag mapping end*/
}
