package com.renmerel.activitys.core.advertisement;

import com.renmerel.activitys.core.repository.advertisement.model.AdPlatform;
import com.renmerel.activitys.core.repository.advertisement.model.AdPosition;
import com.renmerel.activitys.core.repository.advertisement.model.AdSource;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AdService {
    /**
     * 获取广告
     *
     * @param platform 平台信息
     * @param brand    广告厂商
     * @param position {@link AdPosition}
     * @return Single
     */
    @GET("jiong/{platform}/{brand}/{position}/")
    Single<List<Advertisement>> getAdvertisement(@Path("platform") AdPlatform platform,
                                                                  @Path("brand") AdSource brand,
                                                                  @Path("position") AdPosition position);

    /**
     * Fills in defaults selected by bit flags: bit 1 sets the platform to ANDROID and bit 2 sets
     * the brand to RENMEREL. For example, mask 3 replaces both and keeps only position.
     */
    final class AdServiceDefaults {
        public static Single getAdvertisement(AdService service, AdPlatform platform, AdSource brand, AdPosition position, int mask, Object superCall) {
            // A non-null superCall is rejected outright.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAdvertisement");
            }

            if ((mask & 1) != 0) {
                platform = AdPlatform.ANDROID;
            }

            if ((mask & 2) != 0) {
                brand = AdSource.RENMEREL;
            }

            return service.getAdvertisement(platform, brand, position);
        }
    }
}
