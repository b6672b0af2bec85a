/*
 * Holds no state; get forwards to PagingHelpers.Sentinel, so it returns the very same shared Post,
 * and identity checks agree.
 */
package com.renmerel.activitys.core.mvvm;

import com.renmerel.activitys.core.model.Post;

/**
 * The ending row's post as the lab list calls it: the one {@link PagingHelpers} appends.
 */
public final class Placeholder {
    public static final Placeholder Companion = new Placeholder();

    private Placeholder() {
    }

    public Post get() {
        return PagingHelpers.Sentinel.get();
    }
}
