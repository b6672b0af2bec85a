package com.renmerel.activitys.core.arch;

import i.b0.d.g_2;

public abstract class SystemAction implements Action {
    /**
     * Subclasses can only be declared inside this class, so the set of system actions is closed.
     */
    private SystemAction() {
    }

    public SystemAction(g_2 marker) {
        this();
    }

    public static final class ToastAction extends SystemAction {
        public ToastAction() {
            super(null);
        }
    }
}
