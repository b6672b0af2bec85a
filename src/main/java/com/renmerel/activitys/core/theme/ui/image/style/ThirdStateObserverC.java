/*
 * Third-state delegate for the three-argument ThirdStateImage constructor; each stored flag makes
 * the owning image choose its drawable again.
 */
package com.renmerel.activitys.core.theme.ui.image.style;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ThirdStateObserverC extends ObservableProperty {

    final ThirdStateImage image;

    public ThirdStateObserverC(Object initialValue, Object startValue, ThirdStateImage image) {
        super(startValue);
        this.image = image;
    }

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        // Called after storing, even for an unchanged value, so every write redraws; a null fails
        // at unboxing before the refresh.
        Intrinsics.checkParameterIsNotNull(property, "property");
        ((Boolean) newValue).booleanValue();
        ((Boolean) oldValue).booleanValue();
        ThirdStateImage.refreshImage(image);
    }
}
