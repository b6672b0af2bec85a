/*
 * Stores each user operation at most once per operation type, object type and object id, and tells
 * listeners about every record it newly stores. recordOption returns at once and does the work in
 * a GlobalScope coroutine: count matching rows, insert only when there are none, then call the
 * listeners in registration order. The constructor registers a ReputationPrompter over the same
 * dao and preferences, so it is the first listener.
 */
package com.renmerel.activitys.core.repository.userbehavior

import android.content.SharedPreferences
import app.log.Logger
import com.renmerel.activitys.core.reputation.OptionRecord
import com.renmerel.activitys.core.reputation.OptionRecordDao
import com.renmerel.activitys.core.reputation.ReputationGate
import com.renmerel.activitys.core.reputation.ReputationPrompter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserBehaviorRepositoryImpl(
    private val dao: OptionRecordDao,
    private val sp: SharedPreferences
) : ReputationGate {

    private val listeners = ArrayList<ReputationGate.Listener>()

    init {
        // The reputation prompt listens to the records, over the same records and preferences.
        addListener(ReputationPrompter(dao, sp))
    }

    override fun setNextAvailable(nextAvailable: Long) {
        sp
                .edit()
                .putLong("REPUTATION_NEXT_AVAILABLE", nextAvailable)
                .apply()
    }

    override fun recordOption(entity: OptionRecord) {
        GlobalScope.launch {
            try {
                val items = dao.countByObject(entity.opType, entity.objType, entity.objId)
                // 该行为未记录
                if (items == 0) {
                    dao.insert(entity)
                    for (listener in listeners) {
                        listener.onOptionRecorded(entity)
                    }
                }
            } catch (error: Exception) {
                // An exception from the dao or any listener ends this call after being logged, so
                // listeners after a failing one are not called.
                Logger.error("app.core", error)
            }
        }
    }

    fun addListener(l: ReputationGate.Listener) {
        listeners += l
    }
}
