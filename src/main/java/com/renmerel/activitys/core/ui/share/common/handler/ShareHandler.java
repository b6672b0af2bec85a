/*
 * Base for the channel handlers. send picks a hook by the runtime type of the shared object,
 * records a share event through the core service, and may then ask the screen to close. Subclasses
 * override sharePost, shareColumn, shareLink or shareText to build their payload and return
 * whether the screen should close. The defaults only null-check and return true. The service is
 * resolved lazily through the router the first time an event is sent, and that handler reuses it
 * afterwards.
 */
package com.renmerel.activitys.core.ui.share.common.handler;

import android.content.Context;

import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.MediaItem;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.share.common.ShareViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class ShareHandler implements ShareSender {

    private final ShareViewModel viewModel;
    private final Context context;
    /**
     * Filled with a Kotlin lazy over ServiceSupplier, so the router lookup runs once per handler,
     * on the first getService call.
     */
    private final Lazy service$delegate;

    protected final Context getContext() {
        return this.context;
    }

    protected boolean shareColumn(Column data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return true;
    }

    @Override
    public void send(Object data) {

        // Anything that is not a Post, Column, MediaItem or String, including null, goes to
        // shareDefault.
        boolean shouldClose =
                ((data instanceof Post) ? sharePost((Post) data) :
                        ((data instanceof Column) ? shareColumn((Column) data) :
                                ((data instanceof MediaItem) ? shareLink((MediaItem) data) :
                                        ((data instanceof String) ? shareText((String) data) :
                                                shareDefault()))));

        // The event is sent whatever the hook returned, and before the close flag is posted.
        getService().sendShareEvent(data);
        if (shouldClose) {
            getViewModel().getCloseActivity().postValue(Boolean.valueOf(true));
        }
    }

    protected boolean sharePost(Post data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return true;
    }

    protected boolean shareLink(MediaItem data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return true;
    }

    protected boolean shareText(String data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return true;
    }

    protected boolean shareDefault() {
        return true;
    }

    protected final ShareViewModel getViewModel() {
        return viewModel;
    }

    private final IKtCoreService getService() {
        Lazy lazy = this.service$delegate;
        KProperty kProperty = delegatedProperties[0];
        return (IKtCoreService) lazy.getValue();
    }

    public ShareHandler(ShareViewModel viewModel, Context ctx) {
        super();
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        this.viewModel = viewModel;
        this.context = ctx;
        this.service$delegate = LazyKt.lazy(ServiceSupplier.INSTANCE);
    }

    /**
     * Reflective handle for the lazily delegated service property. getService reads it but takes
     * the value from the lazy.
     */
    static final KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl serviceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareHandler.class), "service",
                "getService()Lcom/renmerel/activitys/core/repository/service/IKtCoreService;");
        Reflection.property1(serviceProperty);
        delegatedProperties = new KProperty[]{serviceProperty};
    }

}
