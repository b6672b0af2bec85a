package com.renmerel.activitys.core.ui.launch;

import d.d.a.RequestManager;

public interface LaunchComponent {

    LaunchViewModel getViewModel();

    interface Builder {

        LaunchComponent build();

        Builder setRequestManager(RequestManager requestManager);
    }
}
