/*
 * Declares launch-ad download and cache lookup, an article-ad request reporting through
 * RequestAdCallback, and a launch-ad request returning a c_2 of Advertisement.
 */
package com.renmerel.activitys.model.source.ad;

import b.a.c_2;

import com.renmerel.activitys.model.bean.Advertisement;

public interface AdSource {
    long downloadLaunchAd(String url) throws IllegalArgumentException;
    String getLaunchAdInCache(String url) throws IllegalArgumentException;
    void requestArticleAd(RequestAdCallback requestAdCallback);
    c_2<Advertisement> requestLaunchAd();

    interface RequestAdCallback {
        void onError();
        void onSuccess(Advertisement ad);
    }
}
