package com.renmerel.activitys.core.ui.index.home.renmerel.banner;

/**
 * Supplies the banner view model.
 */
public interface BannerViewModelProvider {
    BannerViewModel getViewModel();

    /**
     * Implemented by hosts that expose a banner view model provider.
     */
    interface BannerViewModelHolder {
        BannerViewModelProvider getBannerProvider();
    }

}
