/*
 * Connects a screen's clickable rows to a ShareActivity. Eight click listeners are built once in
 * the constructor, each with this object as its callback and a fixed id from 1 to 8.
 * executeBindings attaches them to the rows on a full refresh. onItemClick takes one of those ids,
 * reads the current activity and calls the matching activity method. Because the activity is read
 * only at click time, setActivity changes which object handles clicks without reattaching any
 * listener.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;

public class ShareBindingImpl extends ShareActivityBinding implements com.renmerel.activitys.core.listeners.PositionClickListener.ItemClickCallback {

    // Included layouts
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;

    // Views
    private static final android.util.SparseIntArray VIEWS = new android.util.SparseIntArray();
    static {
        VIEWS.put(com.renmerel.activitys.core.ViewIds.grid, 9);
        // grid and previewLayout carry no binding expression, so they are found by view id and
        // placed in slots 9 and 10 of the bindings array.
        VIEWS.put(com.renmerel.activitys.core.ViewIds.previewLayout, 10);
    }
    // listeners
    private final android.view.View.OnClickListener closeListener;
    private final android.view.View.OnClickListener browserListener;
    private final android.view.View.OnClickListener moreListener;
    private final android.view.View.OnClickListener weiboListener;
    private final android.view.View.OnClickListener qqMomentListener;
    private final android.view.View.OnClickListener wechatListener;
    private final android.view.View.OnClickListener momentListener;
    private final android.view.View.OnClickListener cardListener;

    public ShareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eleven slots: 0 to 8 hold views located through layout tags, and 9 and 10 hold the views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS));
    }
    private ShareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (android.support.v7.widget.GridLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (com.renmerel.activitys.core.ui.share.common.PreviewLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.browserRow.setTag(null);
        this.closeLayout.setTag(null);
        this.moreRow.setTag(null);
        this.qqMomentRow.setTag(null);
        this.sharePage.setTag(null);
        this.cardRow.setTag(null);
        this.wechatRow.setTag(null);
        this.momentRow.setTag(null);
        this.weiboRow.setTag(null);
        // Links this binding to its root view so it can be looked up from that view.
        setRootTag(root);
        // listeners
        closeListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 8);
        browserListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 6);
        moreListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 7);
        weiboListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 4);
        qqMomentListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 5);
        wechatListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 2);
        momentListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 3);
        cardListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 1);
        // Sets the full-refresh bit 0b10 and schedules the first rebind, which attaches all eight
        // listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending activity bit is dropped;
                // executeBindings does not test that bit.
                mDirtyFlags = 0b10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the 0b1 bit from setActivity, even though a rebind
        // for that bit changes no view.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed local fields exist (count 0), so a field change never triggers a rebind
        // here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setActivity(com.renmerel.activitys.core.ui.share.common.ShareActivity activity) {
        // The activity is written before the flag and is read only in onItemClick, so a click
        // after this line already reaches the new activity.
        this.mActivity = activity;
        synchronized(this) {
            // Bit 0b1 records the activity change. It makes hasPendingBindings true but does not
            // pass the 0b10 test in executeBindings.
            mDirtyFlags |= 0b1L;
        }
        notifyPropertyChanged(com.renmerel.activitys.core.BindingIds.activity);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners depend on nothing but this object, so they are attached only on a full
        // refresh. After setActivity alone the flags are 0b1, and 0b1 & 0b10 is 0, so no view is
        // touched.
        if ((dirtyFlags & 0b10L) != 0) {

            this.browserRow.setOnClickListener(browserListener);
            this.closeLayout.setOnClickListener(closeListener);
            this.moreRow.setOnClickListener(moreListener);
            this.qqMomentRow.setOnClickListener(qqMomentListener);
            this.cardRow.setOnClickListener(cardListener);
            this.wechatRow.setOnClickListener(wechatListener);
            this.momentRow.setOnClickListener(momentListener);
            this.weiboRow.setOnClickListener(weiboListener);
        }
    }
    @Override
    public final void onItemClick(int viewId, android.view.View view) {
        // Reading mActivity once into a local means a concurrent setActivity cannot swap the
        // object between the null check and the call.
        com.renmerel.activitys.core.ui.share.common.ShareActivity activity = this.mActivity;
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity.onCard()
        boolean activityOnCard = false;
        // activity.onWechat()
        boolean activityOnWechat = false;
        // activity.onQQMoment()
        boolean activityOnQQMoment = false;
        // activity.onMore()
        boolean activityOnMore = false;
        // activity.onWeibo()
        boolean activityOnWeibo = false;
        // activity.onBrowser()
        boolean activityOnBrowser = false;
        // activity.onClose()
        boolean activityOnClose = false;
        // activity.onMoment()
        boolean activityOnMoment = false;



        // Each case checks the activity for null and only sets a flag. An unknown id or a null
        // activity leaves every flag false, so the click does nothing.
        switch(viewId) {
            case 8: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnClose = true;
                    }

                break;
            }
            case 6: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnBrowser = true;
                    }

                break;
            }
            case 5: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnQQMoment = true;
                    }

                break;
            }
            case 1: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnCard = true;
                    }

                break;
            }
            case 4: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnWeibo = true;
                    }

                break;
            }
            case 7: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnMore = true;
                    }

                break;
            }
            case 2: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnWechat = true;
                    }

                break;
            }
            case 3: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityOnMoment = true;
                    }

                break;
            }
        }
        // At most one flag can be true because a single case ran, so one activity method or none
        // is called. For id 1 that is onCard.
        if (activityOnCard) {
                activity.onCard();
        }
        if (activityOnWechat) {
                activity.onWechat();
        }
        if (activityOnQQMoment) {
                activity.onQQMoment();
        }
        if (activityOnMore) {
                activity.onMore();
        }
        if (activityOnWeibo) {
                activity.onWeibo();
        }
        if (activityOnBrowser) {
                activity.onBrowser();
        }
        if (activityOnClose) {
                activity.onClose();
        }
        if (activityOnMoment) {
                activity.onMoment();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
