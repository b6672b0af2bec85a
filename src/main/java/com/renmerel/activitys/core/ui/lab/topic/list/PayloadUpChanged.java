/*
 * Immutable value carrying one flag, animate, which tells a row whether to pulse when its up-vote
 * display is refreshed.
 */
package com.renmerel.activitys.core.ui.lab.topic.list;

public final class PayloadUpChanged {

    private final boolean animate;

    public PayloadUpChanged(boolean animate) {
        this.animate = animate;
    }

    public final boolean getAnimate() {
        return this.animate;
    }

    // animate defaults to true
    public PayloadUpChanged() {
        this(true);
    }

    @Override
    public boolean equals(Object obj) {
        // Two payloads are equal when they are the same object or hold the same animate flag; null
        // and other types are unequal.
        if (this != obj) {
            if (obj instanceof PayloadUpChanged) {
                PayloadUpChanged payloadUpChanged = (PayloadUpChanged) obj;
                if (this.animate == payloadUpChanged.animate) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is 1 for true and 0 for false, matching equals, which compares only animate.
        boolean z = this.animate;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    @Override
    public String toString() {
        return "PayloadUpChanged(animate=" + this.animate + ")";
    }
}
