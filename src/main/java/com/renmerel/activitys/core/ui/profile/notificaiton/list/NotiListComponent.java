/*
 * Gives access to a NotiListViewModel; its builder takes an action string before build produces
 * the component.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton.list;

public interface NotiListComponent {

    NotiListViewModel getViewModel();

    public interface NotiListBuilder {
        NotiListComponent build();

        NotiListBuilder setAction(String action);
    }

}
