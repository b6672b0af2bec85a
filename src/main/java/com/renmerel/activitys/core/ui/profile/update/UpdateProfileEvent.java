/*
 * Empty marker posted on EventBus after the profile saves successfully.
 */
package com.renmerel.activitys.core.ui.profile.update;

public final class UpdateProfileEvent {
}
