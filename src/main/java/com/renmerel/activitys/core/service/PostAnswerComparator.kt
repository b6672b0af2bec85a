/*
 * Ranks posts only on whether answer is null; nothing else decides.
 */
package com.renmerel.activitys.core.service

import com.renmerel.activitys.core.model.Post

import java.util.Comparator

// Orders posts that have an answer before posts without one.
private object PostAnswerComparator : Comparator<Post?> {

    override fun compare(l: Post?, r: Post?): Int {
        // A null on either side counts as equal instead of throwing.
        if (l == null || r == null) {
            return 0
        }

        return when {
            l.answer != null -> {
                if (r.answer == null) {
                    -1
                } else {
                    0
                }
            }

            // Here l has no answer, so an answered r goes first.
            r.answer != null -> 1

            else -> 0
        }
    }
}
