/*
 * Keeps an in-memory set of viewed article ids and answers lookups from it, while the DAO holds
 * the stored history. The set is filled once from the DAO on a background coroutine. New ids go
 * into the set at once and are written to the DAO on another coroutine. Lookups made before the
 * initial load finishes see only ids added since construction.
 */
package com.renmerel.activitys.core.history

import app.log.Logger
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BrowsingHistoryRepositoryImpl(private val dao: BrowsingHistoryDao) : BrowsingHistoryTracker {

    companion object {
        private const val count = 100
    }

    private val recentIds = CopyOnWriteArraySet<Long>()

    /**
     * The load runs off the constructing thread. trimToLimit runs after it even when the load
     * throws, using whatever the set holds by then.
     */
    init {
        GlobalScope.launch {
            try {
                val history = dao.getArticleIds()
                recentIds.addAll(history)
                Logger.debug("BrowsingHistory", "load ${history.size} records")
            } catch (e: Exception) {
                Logger.error("BrowsingHistory", e.message, e)
            }
            trimToLimit()
        }
    }

    private fun trimToLimit() {
        // Example: with 130 ids in the set and count 100, i is 30, so deleteOldest(30) is called;
        // at 100 or fewer nothing is deleted.
        val i = recentIds.size - count
        if (i > 0) {
            dao.deleteOldest(i)
            Logger.debug("BrowsingHistory", "trim $i records")
        }
    }

    /**
     * 是否已浏览过
     */
    override fun isRecorded(id: Long) = if (id <= 0) false else recentIds.contains(id)

    /**
     * 记录一次浏览记录
     */
    override fun addBrowsingHistory(id: Long) {
        if (id >= 0) {
            // add returns false for an id already in the set, so a repeat view causes no second
            // insert.
            if (recentIds.add(id)) {
                GlobalScope.launch {
                    try {
                        dao.insert(BrowsingHistory(id, 0L, 0, null, 14, null))
                        Logger.debug("BrowsingHistory", "insert $id")
                    } catch (e: Exception) {
                        Logger.error("BrowsingHistory", e.message, e)
                    }
                }
            }
        }
    }
}
