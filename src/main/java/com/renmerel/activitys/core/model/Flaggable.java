/*
 * Keeps a set of bit flags in one long for subclasses to test and update.
 */
package com.renmerel.activitys.core.model;

public abstract class Flaggable {

    private long flag;

    public boolean hasFlag(long flag) {
        // True only when every bit in the mask is set, so hasFlag(0) is always true.
        return (this.flag & flag) == flag;
    }

    public void setFlag(long flag, long target) {
        // Clears the masked bits, then sets those that are also set in target. For example, flag
        // 0b0011 with mask 0b0110 and target 0b0100 becomes 0b0101.
        this.flag = (this.flag & ~flag) | (flag & target);
    }
}
