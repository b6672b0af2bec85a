/*
 * Base type for system-level actions that the action bus delivers; ToastAction is the one concrete
 * action defined here.
 */
package com.renmerel.activitys.core.arch;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SystemAction implements Action {
    private SystemAction() {
    }

    public SystemAction(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ToastAction extends SystemAction {
        public ToastAction() {
            super(null);
        }
    }
}
