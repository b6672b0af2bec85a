package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;

import com.renmerel.activitys.core.account.UserRepository;

import i.b0.d.k_2;

/**
 * Gives every request its own new ShareCardGenerator built on the given repository and context.
 */
public final class ShareCardModule {
    public final ShareCardRenderer createRenderer(UserRepository profileRepository, Context ctx) {
        k_2.b(profileRepository, "profileRepository");
        k_2.b(ctx, "ctx");
        return new ShareCardGenerator(profileRepository, ctx);
    }
}
