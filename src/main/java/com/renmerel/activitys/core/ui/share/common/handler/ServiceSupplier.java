package com.renmerel.activitys.core.ui.share.common.handler;

import com.renmerel.activitys.core.repository.service.IKtCoreService;

import d.b.a.a.c.ARouter;
import i.b0.c.Function0;
import i.b0.d.Lambda;

/**
 * Looks up the core service through the router when it is first needed.
 */
final class ServiceSupplier extends Lambda<IKtCoreService> implements Function0<IKtCoreService> {

    public static final ServiceSupplier INSTANCE = new ServiceSupplier();

    @Override
    public final IKtCoreService invoke() {
        // Resolves the implementation registered with the router for this interface.
        return ARouter.b().a(IKtCoreService.class);
    }

    ServiceSupplier() {
        // Zero is the arity of this no-argument function.
        super(0);
    }
}
