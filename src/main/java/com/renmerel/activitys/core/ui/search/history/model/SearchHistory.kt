/*
 * Models one saved search entry, an id with optional text, and supplies a DiffUtil callback for
 * diffing lists of them.
 */
package com.renmerel.activitys.core.ui.search.history.model

import android.support.v7.util.DiffUtil

data class SearchHistory(var id: Long = 0,
                         var content: String? = null) {

    /**
     * Only ids are compared here; content is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SearchHistory) {
            other.id == id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    companion object {
        val DIFF_CB = object : DiffUtil.ItemCallback<SearchHistory>() {
            override fun areItemsTheSame(oldItem: SearchHistory, newItem: SearchHistory): Boolean = true

            // Goes through equals, so entries differing only in content count as unchanged.
            override fun areContentsTheSame(oldItem: SearchHistory, newItem: SearchHistory): Boolean = oldItem == newItem

            override fun getChangePayload(oldItem: SearchHistory, newItem: SearchHistory): Any? = null
        }
    }

}
