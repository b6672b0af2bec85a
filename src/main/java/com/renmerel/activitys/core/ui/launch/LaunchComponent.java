/*
 * Dependency component exposing a LaunchViewModel; its Builder takes a RequestManager, then
 * builds.
 */
package com.renmerel.activitys.core.ui.launch;

import com.bumptech.glide.RequestManager;

public interface LaunchComponent {

    LaunchViewModel getViewModel();

    interface Builder {

        LaunchComponent build();

        Builder setRequestManager(RequestManager requestManager);
    }
}
