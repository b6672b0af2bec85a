/*
 * Decorates an injected ad service. Fetching ads is delegated to it, and on success each
 * advertisement in the returned list is stamped with the position that was requested, so later
 * consumers can tell which slot it belongs to.
 */
package com.renmerel.activitys.core.advertisement;

import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.repository.advertisement.model.AdPlatform;
import com.renmerel.activitys.core.repository.advertisement.model.AdPosition;
import com.renmerel.activitys.core.repository.advertisement.model.AdSource;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

public final class AdRepositoryImpl implements AdRepository, AdService {
    public AdRepositoryImpl(AdService adHttpRepository, ApiRepository httpRepository) {
        super();
        adService = adHttpRepository;
    }

    /**
     * The delegate that every request goes to. It is set once in the constructor.
     */
    private final AdService adService;

    /**
     * doOnSuccess runs only for a successful emission, before downstream subscribers see the list.
     * A service error skips the stamping and passes through unchanged.
     */
    @Override
    public Single<List<Advertisement>> getAdvertisement(AdPlatform platform, AdSource brand, final AdPosition position) {
        // 为返回的每条广告标记请求的位置
        return adService.getAdvertisement(platform, brand, position).doOnSuccess(new Consumer<List<Advertisement>>() {
            @Override
            public void accept(List<Advertisement> advertisements) {
                // The list is updated in place and then handed on as the same list object. An
                // empty list passes through with nothing changed.
                Iterator<Advertisement> iterator = advertisements.iterator();
                while (iterator.hasNext()) {
                    Advertisement advertisement = iterator.next();
                    advertisement.setPosition(position);
                }
            }
        });

    }
}
