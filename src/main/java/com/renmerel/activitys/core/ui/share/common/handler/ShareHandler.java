package com.renmerel.activitys.core.ui.share.common.handler;

import android.content.Context;

import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.MediaItem;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.share.common.ShareViewModel;

import i.Lazy;
import i.LazyKt;
import i.b0.d.Intrinsics;
import i.b0.d.PropertyReference1Impl;
import i.b0.d.Reflection;
import i.g0.KProperty;

/**
 * Base for share targets. Subclasses override only the per-type hooks; send picks the hook by
 * runtime type, records the event, then may close the screen.
 */
public abstract class ShareHandler implements ShareSender {

    private final ShareViewModel viewModel;
    private final Context context;
    private final Lazy service$delegate;

    protected final Context getContext() {
        return this.context;
    }

    protected boolean shareColumn(Column data) {
        Intrinsics.b(data, "data");
        return true;
    }

    @Override
    public void send(Object data) {

        // Type checks run in order Post, Column, MediaItem, String; anything else, including null,
        // falls to shareDefault. Each hook's result says whether the screen should close.
        boolean shouldClose =
                ((data instanceof Post) ? sharePost((Post) data) :
                        ((data instanceof Column) ? shareColumn((Column) data) :
                                ((data instanceof MediaItem) ? shareLink((MediaItem) data) :
                                        ((data instanceof String) ? shareText((String) data) :
                                                shareDefault()))));

        // The share event is sent whatever the hook returned, and before the close is posted.
        getService().sendShareEvent(data);
        if (shouldClose) {
            // Posts true to the view model's close signal; a hook returning false keeps the screen
            // open.
            getViewModel().getCloseActivity().b(Boolean.valueOf(true));
        }
    }

    protected boolean sharePost(Post data) {
        Intrinsics.b(data, "data");
        return true;
    }

    protected boolean shareLink(MediaItem data) {
        Intrinsics.b(data, "data");
        return true;
    }

    protected boolean shareText(String data) {
        Intrinsics.b(data, "data");
        return true;
    }

    protected boolean shareDefault() {
        return true;
    }

    protected final ShareViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The service is looked up through the router on first use and then reused; the property array
     * entry is read but not used.
     */
    private final IKtCoreService getService() {
        Lazy lazy = this.service$delegate;
        KProperty kProperty = delegatedProperties[0];
        return (IKtCoreService) lazy.getValue();
    }

    public ShareHandler(ShareViewModel viewModel, Context ctx) {
        super();
        Intrinsics.b(viewModel, "viewModel");
        Intrinsics.b(ctx, "ctx");
        this.viewModel = viewModel;
        this.context = ctx;
        // Lookup is deferred so building a handler does not touch the router.
        this.service$delegate = LazyKt.a(ServiceSupplier.INSTANCE);
    }

    static final KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl serviceProperty = new PropertyReference1Impl(Reflection.a(ShareHandler.class), "service",
                "getService()Lcom/renmerel/activitys/core/repository/service/IKtCoreService;");
        Reflection.a(serviceProperty);
        delegatedProperties = new KProperty[]{serviceProperty};
    }

}
