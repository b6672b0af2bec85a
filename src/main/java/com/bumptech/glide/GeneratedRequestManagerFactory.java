/*
 * Supplies Glide's request-manager factory, so every manager Glide builds is a GlideRequests.
 * Glide's own lifecycle, tree node and context are passed straight through.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

/**
 * Written by Glide's annotation processor beside GeneratedAppGlideModuleImpl: makes every request
 * manager a GlideRequests, which GlideApp.with casts to.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
