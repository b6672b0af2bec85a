package com.renmerel.activitys.core.arch;

/**
 * 事件基础
 */
public interface Action {
}
