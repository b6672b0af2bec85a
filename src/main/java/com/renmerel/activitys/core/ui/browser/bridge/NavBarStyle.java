/*
 * Navigation bar settings read from JSON (visibility, plus background colour, title and title
 * colour as strings), together with a tint colour and bar height that app code can set afterwards.
 */
package com.renmerel.activitys.core.ui.browser.bridge;

import com.google.gson.annotations.SerializedName;

public final class NavBarStyle {
    /**
     * A boxed Boolean, so a missing key stays null and can be told apart from an explicit false.
     */
    @SerializedName("isNavigationBarVisible")
    private Boolean navigationBarVisible;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("title")
    private String title;

    @SerializedName("titleColor")
    private String titleColor;

    private Integer tintColor;
    private Integer barHeight;

    public final String getBackgroundColor() {
        return backgroundColor;
    }

    public final void setBarHeight(Integer barHeight) {
        this.barHeight = barHeight;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTintColor(Integer tintColor) {
        this.tintColor = tintColor;
    }

    public final String getTitleColor() {
        return titleColor;
    }

    public final Integer getBarHeight() {
        return barHeight;
    }

    public final Integer getTintColor() {
        return tintColor;
    }

    public final Boolean getNavigationBarVisible() {
        return navigationBarVisible;
    }
}
