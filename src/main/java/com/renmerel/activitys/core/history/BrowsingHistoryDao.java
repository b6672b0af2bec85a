/*
 * Declares the storage operations for browsing history: reading stored article IDs, inserting an
 * entry and deleting the oldest entries.
 */
package com.renmerel.activitys.core.history;

import java.util.List;

public interface BrowsingHistoryDao {
    List<Long> getArticleIds();

    /**
     * 记录文章浏览历史
     */
    void insert(BrowsingHistory history);

    /**
     * 删除最旧的浏览历史
     *
     * @param toSpare 删除的条数
     */
    void deleteOldest(int toSpare);
}
