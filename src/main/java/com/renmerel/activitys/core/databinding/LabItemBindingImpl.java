/*
 * Fills a lab list item from a Post. The constructor maps seven views out of the layout, clears
 * their layout tags and marks everything dirty. setPost records the post and sets its dirty bit,
 * and executeBindings copies title, lab tag, button label and popularity into four text views. The
 * cover image and avatar group are only located here; nothing in this class writes to them.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;

public class LabItemBindingImpl extends LabItemBinding {

    // Included layouts
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;

    // Views
    private static final android.util.SparseIntArray VIEWS = new android.util.SparseIntArray();
    static {
        VIEWS.put(com.renmerel.activitys.core.ViewIds.coverImg, 5);
        // Both ids lack binding expressions, so they are located by view id into slots 5 and 6 of
        // the bindings array.
        VIEWS.put(com.renmerel.activitys.core.ViewIds.avatars, 6);
    }
    // views
    private final com.renmerel.activitys.core.ui.lab.index.viewholder.LabConstraintLayout mboundView0;

    public LabItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: root 0, lab tag 1, title 2, button 3, popularity 4, cover 5, avatars 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS));
    }
    private LabItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.renmerel.activitys.core.ui.widget.icon.AvatarGroup) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[2]
            );
        this.labButton.setTag(null);
        this.mboundView0 = (com.renmerel.activitys.core.ui.lab.index.viewholder.LabConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labPopularity.setTag(null);
        this.labTag.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the single full-refresh bit 0x2 and schedules
        // the first rebind.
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
        java.lang.String postLabButton = null;
        java.lang.CharSequence postLabPopularity = null;

        // Any set bit in 0x3 reads all four strings. For example, flags 0x1 after setPost or 0x2
        // after invalidateAll both pass, while a null post leaves every value null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (post != null) {
                    // read post.title
                    postTitle = post.getTitle();
                    // read post.labTag
                    postLabTag = post.getLabTag();
                    // read post.labButton
                    postLabButton = post.getLabButton();
                    // read post.labPopularity
                    postLabPopularity = post.getLabPopularity();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labButton, postLabButton);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labPopularity, postLabPopularity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labTag, postLabTag);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, postTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): post
        flag 1 (0x2L): null
    flag mapping end*/
}
