/*
 * Contract for ad repositories, with no methods beyond the ad service's own.
 */
package com.renmerel.activitys.core.advertisement;

public interface AdRepository extends AdService {
}
