/*
 * Holds two Android resource ids, an icon and a description text. The two-argument constructor
 * takes the icon first, the reverse of the field order; both are int, so swapping them compiles
 * but shows the wrong resources.
 */
package com.renmerel.activitys.model;

/**
 * Description: 分享列表项 Model
 *
 */

public class ShareItemModel {

    private int descriptionResId;
    private int iconResId;

    public ShareItemModel() {

    }

    public ShareItemModel(final int iconResId, final int descriptionResId) {
        this.iconResId = iconResId;
        this.descriptionResId = descriptionResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setDescriptionResId(final int descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    public void setIconResId(final int iconResId) {
        this.iconResId = iconResId;
    }
}
