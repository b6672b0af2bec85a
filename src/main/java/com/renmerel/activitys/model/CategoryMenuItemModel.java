/*
 * Carries four Android resource ids for one category label: background, foreground color, text and
 * icon. The four-argument constructor sets all of them at once, while the empty constructor leaves
 * each at 0 until a setter replaces it.
 */
package com.renmerel.activitys.model;

/**
 * Description:分类标签 Model 类
 *
 */

public class CategoryMenuItemModel {

    private int backgroundResId;
    private int foregroundColorResId;
    private int textResId;
    private int iconResId;

    public CategoryMenuItemModel() {

    }

    /**
     * Arguments go in the order background, foreground color, text, icon; all four are int, so
     * swapping two still compiles but shows the wrong resources.
     */
    public CategoryMenuItemModel(
        final int backgroundResId,
        final int foregroundColorResId,
        final int textResId,
        final int iconResId
    ) {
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

    public void setBackgroundResId(final int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setForegroundColorResId(final int foregroundColorResId) {
        this.foregroundColorResId = foregroundColorResId;
    }

    public void setIconResId(final int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTextResId(final int textResId) {
        this.textResId = textResId;
    }
}
