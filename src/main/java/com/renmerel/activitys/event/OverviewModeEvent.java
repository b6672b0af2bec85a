/*
 * Carries a single flag saying whether overview mode is on.
 */
package com.renmerel.activitys.event;

public class OverviewModeEvent {
    public final boolean isOverviewMode;

    public OverviewModeEvent(boolean isOverviewMode) {
        this.isOverviewMode = isOverviewMode;
    }
}
