/*
 * Contract for the app-facing repository: everything ApiService offers, plus post lookups returned
 * as coroutine Deferreds, checks for favorites, claps and column subscriptions, and a font size
 * that can be read and set.
 */
package com.renmerel.activitys.core.api;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.SizeLevel;

import io.reactivex.Single;

import kotlinx.coroutines.Deferred;

public interface ApiRepository extends ApiService {
    public void getUserId();

    public Deferred<Post> getPost(long id);

    public Single<Boolean> isFavorited(long id);

    public boolean isClapped(long id);

    public Deferred<Post> getCachedPost(long id);

    public boolean isColumnSubscribed(long columnId);

    public SizeLevel getFontSize();

    public void setFontSize(SizeLevel value);
}
