/*
 * Binds the About layout to an AboutActivity by giving each tappable view a click listener and
 * turning each click into a call on the activity. The constructor pulls fifteen views out of the
 * inflated layout and keeps them. It then builds thirteen listeners, each tagged with its own
 * position number, and schedules a full bind. executeBindings attaches the listeners only on that
 * full bind, and onItemClick switches on the position to call the matching activity method. The
 * activity is read at click time, so it may be set before or after the first bind.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;

import com.renmerel.activitys.core.BindingIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.listeners.PositionClickListener;

public class AboutActivityBindingImpl extends AboutActivityBinding implements PositionClickListener.ItemClickCallback {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the layout id of the image view, which has no click handler, to slot 14 of the bindings
   * array so mapBindings places it there.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(ViewIds.aboutIv, 14);
  }
  // views
  private final com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout mboundView0;
  private final android.widget.LinearLayout mboundView10;
  private final android.widget.LinearLayout mboundView5;
  private final android.widget.LinearLayout mboundView6;
  private final android.widget.LinearLayout mboundView7;
  private final android.widget.LinearLayout mboundView8;
  private final android.widget.LinearLayout mboundView9;
  // listeners
  private final android.view.View.OnClickListener mCallback13;
  private final android.view.View.OnClickListener mCallback16;
  private final android.view.View.OnClickListener mCallback9;
  private final android.view.View.OnClickListener mCallback10;
  private final android.view.View.OnClickListener mCallback7;
  private final android.view.View.OnClickListener mCallback8;
  private final android.view.View.OnClickListener mCallback5;
  private final android.view.View.OnClickListener mCallback18;
  private final android.view.View.OnClickListener mCallback6;
  private final android.view.View.OnClickListener mCallback4;
  private final android.view.View.OnClickListener mCallback14;
  private final android.view.View.OnClickListener mCallback15;
  private final android.view.View.OnClickListener mCallback17;

  public AboutActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The array size 15 covers binding slots 0 to 14, the highest slot read by the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private AboutActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.renmerel.activitys.core.ui.profile.about.SpacemanImageView) bindings[14]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[4]
        , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[3]
        , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[2]
        );
    // Clears the tag that mapBindings used to find each bound view, now that the view is held in a
    // field.
    this.backButton.setTag(null);
    this.contactRow.setTag(null);
    this.mboundView0 = (com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView10 = (android.widget.LinearLayout) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView5 = (android.widget.LinearLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.LinearLayout) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (android.widget.LinearLayout) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (android.widget.LinearLayout) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (android.widget.LinearLayout) bindings[9];
    this.mboundView9.setTag(null);
    this.rateRow.setTag(null);
    this.feedbackRow.setTag(null);
    this.licenseText.setTag(null);
    this.privacyText.setTag(null);
    this.termsText.setTag(null);
    // Attaches this binding to the root view.
    setRootTag(root);
    // listeners
    mCallback13 = new PositionClickListener(this, 8);
    mCallback16 = new PositionClickListener(this, 9);
    mCallback9 = new PositionClickListener(this, 6);
    mCallback10 = new PositionClickListener(this, 7);
    mCallback7 = new PositionClickListener(this, 4);
    mCallback8 = new PositionClickListener(this, 5);
    mCallback5 = new PositionClickListener(this, 2);
    mCallback18 = new PositionClickListener(this, 13);
    mCallback6 = new PositionClickListener(this, 3);
    mCallback4 = new PositionClickListener(this, 1);
    mCallback14 = new PositionClickListener(this, 10);
    mCallback15 = new PositionClickListener(this, 11);
    mCallback17 = new PositionClickListener(this, 12);
    // Sets the full-bind bit so the listeners are attached on the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces every bit, including the all-ones start value, with the full-bind bit alone,
        // which is the one bit executeBindings acts on.
        mDirtyFlags = 0x2L;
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
  public void setActivity(com.renmerel.activitys.core.ui.profile.about.AboutActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // Sets the activity bit, which executeBindings ignores; onItemClick reads mActivity on each
      // click, so no view needs rebinding.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.activity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The bits are copied and cleared under the lock, so a setter called during binding marks a
    // new pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Listeners are attached only on a full bind: backButton gets position 1, termsText 2,
    // privacyText 3, licenseText 4, the unnamed rows mboundView5 to mboundView10 get 5 to 10,
    // contactRow 11, rateRow 12 and feedbackRow 13.
    if ((dirtyFlags & 0x2L) != 0) {
      this.backButton.setOnClickListener(mCallback4);
      this.contactRow.setOnClickListener(mCallback15);
      this.mboundView10.setOnClickListener(mCallback14);
      this.mboundView5.setOnClickListener(mCallback8);
      this.mboundView6.setOnClickListener(mCallback9);
      this.mboundView7.setOnClickListener(mCallback10);
      this.mboundView8.setOnClickListener(mCallback13);
      this.mboundView9.setOnClickListener(mCallback16);
      this.rateRow.setOnClickListener(mCallback17);
      this.feedbackRow.setOnClickListener(mCallback18);
      this.licenseText.setOnClickListener(mCallback7);
      this.privacyText.setOnClickListener(mCallback6);
      this.termsText.setOnClickListener(mCallback5);
    }
  }

  @Override
  public final void onItemClick(final int position, final android.view.View view) {
    // Reads the activity once per click; every case does nothing while it is null, so clicks
    // before setActivity are dropped.
    final com.renmerel.activitys.core.ui.profile.about.AboutActivity activity = mActivity;
    // A position with no case, such as 0 or 14, passes through the switch with no effect.
    switch (position) {
      case 1: {
        if (activity != null) {
          activity.onBackPressed();
        }
        break;
      }
      case 2: {
        if (activity != null) {
          activity.openDebugPage();
        }
        break;
      }
      case 3: {
        if (activity != null) {
          activity.openUserContract();
        }
        break;
      }
      case 4: {
        if (activity != null) {
          activity.openPrivacyPolicy();
        }
        break;
      }
      case 5: {
        if (activity != null) {
          activity.openWebsite();
        }
        break;
      }
      case 6: {
        if (activity != null) {
          activity.openWechatAccountThree();
        }
        break;
      }
      case 7: {
        if (activity != null) {
          activity.openSisterApp();
        }
        break;
      }
      case 8: {
        if (activity != null) {
          activity.openWechatAccountOne();
        }
        break;
      }
      case 9: {
        if (activity != null) {
          activity.openCloudSite();
        }
        break;
      }
      case 10: {
        if (activity != null) {
          activity.openWechatAccountTwo();
        }
        break;
      }
      case 11: {
        if (activity != null) {
          activity.openColumnOne();
        }
        break;
      }
      case 12: {
        if (activity != null) {
          activity.openMiniProgramSite();
        }
        break;
      }
      case 13: {
        if (activity != null) {
          activity.openColumnTwo();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): activity
      flag 1 (0x2L): all views
    flag mapping end*/
}
