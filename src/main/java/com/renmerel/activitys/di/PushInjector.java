package com.renmerel.activitys.di;

/**
 * What {@code core.push.PushComponent} hands out to the push pieces; no member of it is called
 * anywhere in the tree.
 */
public interface PushInjector {
}
