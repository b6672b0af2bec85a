package com.renmerel.activitys.core.api;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.SizeLevel;

import f.a.b0;

import kotlinx.coroutines.Deferred;

/**
 * Extends ApiService, so any implementation must also provide every HTTP endpoint besides these
 * extras.
 */
public interface ApiRepository extends ApiService {
    public void getUserId();

    public Deferred<Post> getPost(long id);

    public b0<Boolean> isFavorited(long id);

    /**
     * Returns a plain boolean synchronously, unlike isFavorited which returns a b0 stream.
     */
    public boolean isClapped(long id);

    public Deferred<Post> getCachedPost(long id);

    public SizeLevel getFontSize();

    public void setFontSize(SizeLevel value);
}
