/*
 * Mutable record of one user option: an id, an operation type, a target object's type and id, and
 * a creation time, read and written by OptionRecordDaoImpl.
 */
package com.renmerel.activitys.core.reputation;

public class OptionRecord {

    /**
     * Defaults to 0 until it is read from a row, and insertion turns 0 into NULL.
     */
    private int id;

    private int opType;

    private int objType;

    private long objId;

    private long createdAt;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getId() {
        return id;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public long getObjId() {
        return objId;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getObjType() {
        return objType;
    }

    public int getOpType() {
        return opType;
    }
}
