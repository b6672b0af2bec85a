package com.renmerel.activitys.core.ui.share.common.handler;

import com.renmerel.activitys.core.repository.service.IKtCoreService;

import com.alibaba.android.arouter.launcher.ARouter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Looks up the core service through the router when it is first needed.
 */
final class ServiceSupplier extends Lambda<IKtCoreService> implements Function0<IKtCoreService> {

    public static final ServiceSupplier INSTANCE = new ServiceSupplier();

    @Override
    public final IKtCoreService invoke() {
        // Resolves the implementation registered with the router for this interface.
        return ARouter.getInstance().navigation(IKtCoreService.class);
    }

    ServiceSupplier() {
        // Zero is the arity of this no-argument function.
        super(0);
    }
}
