/*
 * Fills a compact lab card from a Post. The constructor locates the views, clears their layout
 * tags and marks everything dirty. setPost records the post and sets its dirty bit, and
 * executeBindings later copies title, lab tag and popularity into the three text views. Dirty bits
 * are read and cleared under the binding's own lock, so a mark set while a rebind is running is
 * kept for the next pass.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;

public class LabCompactBindingImpl extends LabCompactBinding {

    // Included layouts
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;

    // Views
    private static final android.util.SparseIntArray VIEWS = new android.util.SparseIntArray();
    static {
        // coverImg has no binding expression, so it is found by view id and placed in slot 4 of
        // the bindings array.
        VIEWS.put(com.renmerel.activitys.core.ViewIds.coverImg, 4);
    }
    // views
    private final com.renmerel.activitys.core.ui.lab.index.viewholder.LabConstraintLayout mboundView0;

    public LabCompactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root goes in 0, the title, lab tag and popularity views in 1 to 3, and
        // the cover image in 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS));
    }
    private LabCompactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[2]
            , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[1]
            );
        this.mboundView0 = (com.renmerel.activitys.core.ui.lab.index.viewholder.LabConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labPopularityText.setTag(null);
        this.labTagText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the full-refresh bit 0x2, so the first rebind
        // fills the text views even before any post is given.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setPost(com.renmerel.activitys.core.model.Post post) {
        this.mPost = post;
        synchronized(this) {
            // Bit 0x1 marks the post as changed. If a post is set twice before a rebind, only one
            // bit is set and only the newer post is shown.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.renmerel.activitys.core.BindingIds.post);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setPost that arrives during this pass sets a
            // new bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renmerel.activitys.core.model.Post post = mPost;
        java.lang.String postTitle = null;
        java.lang.String postLabTag = null;
        java.lang.CharSequence postLabPopularity = null;

        // Mask 0x3 matches either a new post (0x1) or a full invalidate (0x2). With a null post,
        // all three texts are set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (post != null) {
                    // read post.title
                    postTitle = post.getTitle();
                    // read post.labTag
                    postLabTag = post.getLabTag();
                    // read post.labPopularity
                    postLabPopularity = post.getLabPopularity();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labPopularityText, postLabPopularity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labTagText, postLabTag);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, postTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): post
        flag 1 (0x2L): null
    flag mapping end*/
}
