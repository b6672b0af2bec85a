/*
 * Forwards each Glide configuration hook to one AppGlideModule made at construction. It also
 * supplies the factory that builds request managers. No library module is excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.renmerel.activitys.core.thirdparty.glide.AppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's AppGlideModule (the tree holds the other
 * classes it writes: GlideApp, GlideRequests, GlideRequest, GlideRequestOptions). Glide finds this
 * class by name; through it the module configures Glide and request managers are GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Made once per instance; all three configuration calls go to this same object.
     */
    private final AppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new AppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no discovered library module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory on each call; the factory holds no state, so any instance works
        // the same.
        return new GeneratedRequestManagerFactory();
    }
}
