/*
 * Builds the ShareCardRenderer as a ShareCardGenerator over the given repository and context;
 * ShareCardModule_ProvideFactory calls it for injection.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;

import com.renmerel.activitys.core.account.UserRepository;

import kotlin.jvm.internal.Intrinsics;

public final class ShareCardModule {
    public final ShareCardRenderer createRenderer(UserRepository profileRepository, Context ctx) {
        Intrinsics.checkParameterIsNotNull(profileRepository, "profileRepository");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        return new ShareCardGenerator(profileRepository, ctx);
    }
}
