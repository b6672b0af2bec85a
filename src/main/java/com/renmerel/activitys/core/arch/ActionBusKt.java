package com.renmerel.activitys.core.arch;

import android.arch.lifecycle.i_2;

import i.b0.d.k_2;

public final class ActionBusKt {
    /**
     * 从[LifecycleOwner]中获取[ActionBusFactory]
     * @return [ActionBusFactory]
     */
    public static final ActionBusFactory actionBus(i_2 owner) {
        // The check message names the receiver of the extension function.
        k_2.b(owner, "$this$actionBus");
        // Looks up the bus tied to this lifecycle owner.
        return ActionBusFactory.Companion.get(owner);
    }
}
