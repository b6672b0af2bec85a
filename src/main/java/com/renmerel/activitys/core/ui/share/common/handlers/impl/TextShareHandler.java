/*
 * Formats shared content as one line of plain text and offers it through an ACTION_SEND intent.
 * Columns, posts and tags become the name or title, a fixed site label and a link in parentheses.
 * Links send only their URL. Each override returns its superclass result, so the screen is asked
 * to close even if no app accepted the intent.
 */
package com.renmerel.activitys.core.ui.share.common.handlers.impl;

import android.content.Context;
import android.content.Intent;

import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.MediaItem;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.ui.share.common.ShareViewModel;
import com.renmerel.activitys.core.ui.share.common.handler.ShareHandler;
import com.renmerel.activitys.core.ui.share.common.handler.ShareImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class TextShareHandler extends ShareHandler {

    @Override
    protected boolean shareColumn(Column data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        // Only type 1 uses authorUrl. Every other type, not just 0, uses postUrl. Either one falls
        // back to siteUrl when null.
        this.sendText(data.type == 1 ? (data.name + " @示例站(" + (data.authorUrl != null ? data.authorUrl : ShareImageLoader.INSTANCE.getSiteUrl()) + ')') : (data.name + " @示例站(" + (data.postUrl != null ? data.postUrl : ShareImageLoader.INSTANCE.getSiteUrl()) + ')'));


        return super.shareColumn(data);
    }

    @Override
    protected boolean sharePost(Post data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        this.sendText(data.getTitle() + " @示例站(" + (data.getPostUrl() != null ? data.getPostUrl() :
                ShareImageLoader.INSTANCE.getSiteUrl()) + ')');
        return super.sharePost(data);
    }

    @Override
    protected boolean shareLink(MediaItem data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        String strUrl = data.getUrl();
        // Throws if the MediaItem has no URL, before any intent is built.
        Intrinsics.checkExpressionValueIsNotNull((Object) strUrl, "data.url");

        sendText(strUrl);
        return super.shareLink(data);
    }

    @Override
    protected boolean shareText(String data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        this.sendText(data + " @示例站" + "(https://www.shareportal.example/tags/" + data + ')');
        return super.shareText(data);
    }

    public TextShareHandler(ShareViewModel viewModel, Context ctx) {

        super(viewModel, ctx);
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }

    private final void sendText(String strUrl) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TEXT", strUrl);
        // resolveActivity returns null when no installed app handles a plain-text SEND. In that
        // case nothing is started, instead of startActivity throwing.
        if (sendIntent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(sendIntent);
        }
    }
}
