/*
 * Exposes a MineViewModel and, through MineBuilder, the component that yields it.
 */
package com.renmerel.activitys.core.ui.index.mine;

/**
 * Mine Component
 */
public interface MineComponent {

    MineViewModel getViewModel();

    interface MineBuilder {
        MineComponent getComponent();
    }
}
