/*
 * Declares the binding base for a full lab list item. It stores the bound Post and six views,
 * including an avatar group and a button text. setPost is left to the subclass, which stores the
 * post and schedules a rebind.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.ui.widget.icon.AvatarGroup;

public abstract class LabItemBinding extends android.databinding.ViewDataBinding  {

    /**
     * Post passed to the latest setPost call. It is null until one is made and after
     * setPost(null); the subclass reads it on each rebind.
     */
    protected Post mPost;
    public final AvatarGroup avatars;
    public final TextView labButton;
    public final ImageView coverImage;
    public final TextView labPopularity;
    public final TextView labTag;
    public final ThemeTextView title;

    protected LabItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.renmerel.activitys.core.ui.widget.icon.AvatarGroup avatars
        , android.widget.TextView labButton
        , android.widget.ImageView coverImage
        , android.widget.TextView labPopularity
        , android.widget.TextView labTag
        , com.renmerel.activitys.core.theme.ui.views.ThemeTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatars = avatars;
        this.labButton = labButton;
        this.coverImage = coverImage;
        this.labPopularity = labPopularity;
        this.labTag = labTag;
        this.title = title;
    }
    public abstract void setPost(Post post);

}
