/*
 * Marker interface that adds no members to Action and is used to tag actions.
 */
package com.renmerel.activitys.core.arch;

public interface UiAction extends Action {
}
