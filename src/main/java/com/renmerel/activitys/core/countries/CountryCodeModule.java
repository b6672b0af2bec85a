package com.renmerel.activitys.core.countries;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * countryCodes 仓库
 */
public final class CountryCodeModule {

    /**
     * 在这里提供一个 provider
     *
     * @param ctx 需要使用 context 环境
     * @return 返回一个 countryCodes 仓库
     */
    public final CountryCodeRepository provideCountryCodeRepository(Context ctx) {
        // Rejects a null context before the repository is built.
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        return new AssetCountryCodeRepository(ctx);
    }
}
