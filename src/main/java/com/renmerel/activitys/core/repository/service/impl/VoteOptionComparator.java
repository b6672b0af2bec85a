/*
 * Orders vote options by vote count. A null option, or one whose inner option is null, sorts after
 * the non-null ones.
 */
package com.renmerel.activitys.core.repository.service.impl;

import com.renmerel.activitys.core.model.Vote;

import java.util.Comparator;

/**
 * 投票选项按照投票数降序排序
 */
class VoteOptionComparator implements Comparator<Vote.Option> {

    VoteOptionComparator(DefaultCoreService service) {
    }

    @Override
    public int compare(Vote.Option o1, Vote.Option o2) {
        if (o1 == null || o2 == null) {
            // With o1 null and o2 present the result is 1, so o1 sorts after. If both are null the
            // result is 0.
            return o1 == null ? o2 == null ? 0 : 1 : -1;
        }
        Vote.VoteOption voteOption1 = o1.option;
        Vote.VoteOption voteOption2 = o2.option;
        if (voteOption1 == null || voteOption2 == null) {
            return voteOption1 == null ? voteOption2 == null ? 0 : 1 : -1;
        }
        // For counts of 3 and 7, the result is 7 - 3 = 4, so the option with 7 votes comes first.
        return Long.valueOf(voteOption2.voteCount - voteOption1.voteCount).intValue();
    }

}
