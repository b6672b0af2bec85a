/*
 * Declares recording an opened article by ID and checking whether that ID was recorded.
 */
package com.renmerel.activitys.core.history;

public interface BrowsingHistoryTracker {
    /**
     * 记录文章浏览历史
     */
    void addBrowsingHistory(long articleId);

    /**
     * 根据 articleId 判断文章是否已浏览
     */
    boolean isRecorded(long articleId);
}
