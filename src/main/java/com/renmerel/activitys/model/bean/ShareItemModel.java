/*
 * Pairs two int ids, an icon and a description, for one share entry; the no-argument constructor
 * leaves both at 0, and the two-argument constructor takes the icon first.
 */
package com.renmerel.activitys.model.bean;

public class ShareItemModel {

    private int iconResId;
    private int descriptionResId;

    public ShareItemModel() {

    }

    public ShareItemModel(int iconResId, int descriptionResId) {
        this.iconResId = iconResId;
        this.descriptionResId = descriptionResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setDescriptionResId(int descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
