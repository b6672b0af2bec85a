/*
 * Holds four int ids for one menu entry's background, foreground color, text and icon; the
 * no-argument constructor leaves all four at 0 until the setters run.
 */
package com.renmerel.activitys.model.bean;

public class CategoryMenuItemModel {
    private int backgroundResId;
    private int foregroundColorResId;
    private int textResId;
    private int iconResId;

    public CategoryMenuItemModel() {
    }

    /**
     * Arguments follow field order: background, foreground color, text, icon. All four are ints,
     * so passing two of them in swapped order still compiles and only shows up as a wrong resource
     * at run time.
     */
    public CategoryMenuItemModel(int backgroundResId, int foregroundColorResId, int textResId, int iconResId) {
        this.backgroundResId = backgroundResId;
        this.foregroundColorResId = foregroundColorResId;
        this.textResId = textResId;
        this.iconResId = iconResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getForegroundColorResId() {
        return foregroundColorResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setForegroundColorResId(int foregroundColorResId) {
        this.foregroundColorResId = foregroundColorResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }
}
