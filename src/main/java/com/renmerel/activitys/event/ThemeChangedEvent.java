/*
 * Event with no payload that makes BaseFragment call onThemeChanged, which rebinds its adapter.
 */
package com.renmerel.activitys.event;

public class ThemeChangedEvent {
    public ThemeChangedEvent() {
    }
}
