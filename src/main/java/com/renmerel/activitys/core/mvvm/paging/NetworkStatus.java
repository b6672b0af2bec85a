/*
 * The three load states NetworkState can carry: idle, running and failed.
 */
package com.renmerel.activitys.core.mvvm.paging;

public enum NetworkStatus {
    IDLE, RUNNING, FAILED
}
