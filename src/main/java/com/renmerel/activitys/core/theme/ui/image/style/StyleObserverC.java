/*
 * Style delegate for the three-argument ThirdStateImage constructor; storing a style through it
 * makes the image reselect its drawable.
 */
package com.renmerel.activitys.core.theme.ui.image.style;

import com.renmerel.activitys.core.statusbar.ThemeStyle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class StyleObserverC extends ObservableProperty {

    final ThirdStateImage image;

    public StyleObserverC(Object initialValue, Object startValue, ThirdStateImage image) {
        super(startValue);
        this.image = image;
    }

    /**
     * Called after the value is stored, for every write including repeats, so refreshImage always
     * works from the newly stored style.
     */
    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        ThemeStyle appStyle = (ThemeStyle) newValue;
        ThemeStyle lastTheme = (ThemeStyle) oldValue;
        ThirdStateImage.refreshImage(image);
    }
}
