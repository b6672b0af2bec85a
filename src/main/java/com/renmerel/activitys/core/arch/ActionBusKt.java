/*
 * Exposes a static lookup that returns the ActionBusFactory tied to a lifecycle owner, and throws
 * if the owner is null.
 */
package com.renmerel.activitys.core.arch;

import android.arch.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class ActionBusKt {
    /**
     * 从[LifecycleOwner]中获取[ActionBusFactory]
     * @return [ActionBusFactory]
     */
    public static final ActionBusFactory actionBus(LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "$this$actionBus");
        return ActionBusFactory.Companion.getInstance(owner);
    }
}
