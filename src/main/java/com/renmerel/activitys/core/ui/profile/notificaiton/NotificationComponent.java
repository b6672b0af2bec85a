/*
 * Declares how the notifications view model is reached: a builder yields the component, which
 * supplies the model.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton;

/**
 * Supplies the view model of the notifications page.
 */
public interface NotificationComponent {

    NotificationViewModel getViewModel();

    interface NotificationBuilder {
        NotificationComponent getComponent();
    }
}
