/*
 * Builds each gate as a new UserBehaviorRepositoryImpl over the given DAO and preferences.
 */
package com.renmerel.activitys.core.reputation;

import android.content.SharedPreferences;

public final class ReputationGateFactory {

    public ReputationGate createGate(OptionRecordDao dao, SharedPreferences sp) {
        return new com.renmerel.activitys.core.repository.userbehavior.UserBehaviorRepositoryImpl(dao, sp);
    }
}
