/*
 * Storage contract for option records: counts by operation or by object, batch insert and delete,
 * single lookup, and clearing.
 */
package com.renmerel.activitys.core.reputation;

public interface OptionRecordDao {

    int countByOpType(int opType);

    int countByObject(int opType, int objType, long objId);

    void insert(OptionRecord... records);

    void delete(OptionRecord... records);

    OptionRecord findByObject(int opType, int objType, long objId);

    int clear();
}
