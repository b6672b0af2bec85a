/*
 * Builds RealHttpRepository through RetrofitRegistry, using the Context that ARouter passes to
 * init.
 */
package com.renmerel.activitys.core.repository.http;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;

/**
 * The factory registered with ARouter: a Retrofit RealHttpRepository, built the way ApiModule
 * builds ApiService (the account's token sent, redirects handed back to the caller).
 */
@Route(path = "/app/real_http_repository")
public final class RetrofitRealHttpRepositoryFactory implements RealHttpRepositoryFactory {

    /**
     * Null until ARouter calls init; create passes it on as it stands.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public RealHttpRepository create() {
        // The interface class and both flags go to RetrofitRegistry unchanged, with the Context
        // held since init.
        return RetrofitRegistry.create(RealHttpRepository.class, true, false, context);
    }
}
