/*
 * Carries the simple class name of a fragment whose mask view was clicked.
 */
package com.renmerel.activitys.event;

public class FragmentClickEvent {
    public final String className;

    public FragmentClickEvent(final String className) {
        this.className = className;
    }
}
