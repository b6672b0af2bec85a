/*
 * Carries the new font size level after a change; the value is stored as given.
 */
package com.renmerel.activitys.core.event;

import com.renmerel.activitys.core.model.SizeLevel;

public class FontSizeChangedEvent {
    public final SizeLevel fontSize;

    public FontSizeChangedEvent(SizeLevel sizeLevel) {
        this.fontSize = sizeLevel;
    }
}
