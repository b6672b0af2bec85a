/*
 * Names two source kinds, HTTP and MEMORY; no behaviour is attached.
 */
package com.renmerel.activitys.core.mvvm.paging;

public enum SourceType {
    HTTP, MEMORY
}
