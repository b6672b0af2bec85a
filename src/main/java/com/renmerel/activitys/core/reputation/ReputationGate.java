/*
 * Records options and sets a next-available time, and listeners hear of each recorded option.
 */
package com.renmerel.activitys.core.reputation;

public interface ReputationGate {

    void recordOption(OptionRecord record);

    void setNextAvailable(long timestamp);

    interface Listener {

        void onOptionRecorded(OptionRecord entity);
    }
}
