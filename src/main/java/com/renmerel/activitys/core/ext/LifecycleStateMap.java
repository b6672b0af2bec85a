/*
 * Maps each Lifecycle.State ordinal to a case number for switch statements. In both tables only
 * DESTROYED gets 1, and every other state stays 0.
 */
package com.renmerel.activitys.core.ext;

import android.arch.lifecycle.Lifecycle;

// Lookup tables for when-expressions over Lifecycle.State.
public final class LifecycleStateMap {
    public static final int[] $EnumSwitchMapping$0 = new int[Lifecycle.State.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[Lifecycle.State.DESTROYED.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[Lifecycle.State.values().length];
        $EnumSwitchMapping$1[Lifecycle.State.DESTROYED.ordinal()] = 1;
    }
}
