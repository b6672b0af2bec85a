package com.renmerel.activitys.core.ui.search.history.model

import c.b.h.h.c_2

data class SearchHistory(var id: Long = 0,
                         var content: String? = null) {

    override fun equals(other: Any?): Boolean {
        // Equality compares only id, so content is ignored.
        return if (other is SearchHistory) {
            other.id == id
        } else {
            false
        }
    }

    /**
     * Two items with the same id but different content are equal yet may hash differently, so
     * hash-based collections can treat them as distinct.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    companion object {
        val DIFF_CB = object : c_2.d_2<SearchHistory>() {
            override fun a(oldItem: SearchHistory, newItem: SearchHistory): Boolean = true

            // Because equality checks id alone, a content change is not reported.
            override fun b(oldItem: SearchHistory, newItem: SearchHistory): Boolean = oldItem == newItem

            override fun c(oldItem: SearchHistory, newItem: SearchHistory): Any? = null
        }
    }

}
