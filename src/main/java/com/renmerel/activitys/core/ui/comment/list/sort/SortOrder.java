/*
 * Each constant carries a fixed sort key string that getKey returns unchanged.
 */
package com.renmerel.activitys.core.ui.comment.list.sort;

/**
 * 排序顺序
 */
public enum SortOrder {

    /**
     * 最新
     */
    LATEST("-created_at"),
    /**
     * 最热门
     */
    HEAT("-upvotes");

    private final String key;

    SortOrder(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
