/*
 * Declares the binding base for a compact lab card. It holds the bound Post and four views that a
 * subclass takes from the layout. Subclasses implement setPost to store the post and schedule the
 * views to refresh.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;

public abstract class LabCompactBinding extends android.databinding.ViewDataBinding  {

    /**
     * Post passed to the latest setPost call. It is null until the first call, and again after
     * setPost(null), because nothing here checks for null.
     */
    protected Post mPost;
    public final ImageView coverImage;
    public final TextView labPopularityText;
    public final ThemeTextView labTagText;
    public final ThemeTextView titleText;

    protected LabCompactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView coverImage
        , android.widget.TextView labPopularityText
        , com.renmerel.activitys.core.theme.ui.views.ThemeTextView labTagText
        , com.renmerel.activitys.core.theme.ui.views.ThemeTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.labPopularityText = labPopularityText;
        this.labTagText = labTagText;
        this.titleText = titleText;
    }
    public abstract void setPost(Post post);

}
