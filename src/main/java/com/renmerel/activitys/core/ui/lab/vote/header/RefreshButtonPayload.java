/*
 * Immutable update payload telling the vote header whether its vote button should be enabled;
 * equality and hashing depend only on that flag.
 */
package com.renmerel.activitys.core.ui.lab.vote.header;

/**
 * 代表投票按钮的状态变化
 *
 * @property enabled 是否可用
 */
public final class RefreshButtonPayload {
    private final boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public RefreshButtonPayload(boolean enabled) {
        this.enabled = enabled;
    }

    public String toString() {
        return "RefreshButtonPayload(enable=" + this.enabled + ")";
    }

    /**
     * Enabled hashes to 1 and disabled to 0, so payloads with the same flag hash alike.
     */
    public int hashCode() {
        boolean value = this.enabled;
        int hash = value ? 1 : 0;
        if (value) {
            hash = 1;
        }

        return hash;
    }

    /**
     * True for the same instance or another RefreshButtonPayload with the same flag; null or any
     * other type gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RefreshButtonPayload) {
                RefreshButtonPayload payload = (RefreshButtonPayload) other;
                if (this.enabled == payload.enabled) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
