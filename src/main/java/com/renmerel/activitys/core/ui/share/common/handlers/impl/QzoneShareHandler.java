/*
 * Turns each kind of shared content into a Bundle with req_type, title, summary, targetUrl and
 * imageUrl. It posts that Bundle to the view model's share-to-Qzone value for the screen to send.
 * Each override then returns its superclass result, which is true, so ShareHandler.send also posts
 * the close flag. Missing links fall back to ShareImageLoader's siteUrl.
 */
package com.renmerel.activitys.core.ui.share.common.handlers.impl;

import android.content.Context;
import android.os.Bundle;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.MediaItem;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.ui.share.common.ShareViewModel;
import com.renmerel.activitys.core.ui.share.common.handler.ShareHandler;
import com.renmerel.activitys.core.ui.share.common.handler.ShareImageLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class QzoneShareHandler extends ShareHandler {

    @Override
    protected boolean shareColumn(Column data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Bundle params = new Bundle();
        // Type 1 takes its link from authorUrl and its image from avatarImg. Type 0 takes them
        // from postUrl and icon. Any other type still posts, but with an empty Bundle.
        if (data.type == 1) {
            params.putInt("req_type", 1);
            params.putString("title", this.getContext().getString(StringRes.share_suggest, data.name));
            params.putString("summary", data.description);
            params.putString("targetUrl", data.authorUrl != null ? data.authorUrl : ShareImageLoader.INSTANCE.getSiteUrl());
            // arrayListOf with one element keeps a null avatarImg as a null entry, so this list
            // always has size 1.
            params.putStringArrayList("imageUrl", CollectionsKt.arrayListOf(new String[]{data.avatarImg}));
        } else if (data.type == 0) {
            params.putInt("req_type", 1);
            params.putString("title", this.getContext().getString(StringRes.share_suggest, data.name));
            params.putString("summary", data.description);
            params.putString("targetUrl", data.postUrl != null ? data.postUrl : ShareImageLoader.INSTANCE.getSiteUrl());
            params.putStringArrayList("imageUrl", CollectionsKt.arrayListOf(new String[]{data.icon}));
        }

        this.getViewModel().getShareToQzone().postValue(params);
        return super.shareColumn(data);
    }

    @Override
    protected boolean sharePost(final Post data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", data.getTitle());
        params.putString("summary", data.getExcerpt());
        params.putString("targetUrl", data.getPostUrl() != null ? data.getPostUrl() : ShareImageLoader.INSTANCE.getSiteUrl());
        CharSequence coverImg = data.getCoverImg();
        // The imageUrl key is left out entirely when the cover is null or empty. shareLink
        // differs: it always puts a list, which may be empty.
        if (coverImg != null && coverImg.length() != 0) {
            params.putStringArrayList("imageUrl", CollectionsKt.arrayListOf(new String[]{data.getCoverImg()}));
        }

        this.getViewModel().getShareToQzone().postValue(params);
        return super.sharePost(data);
    }

    @Override
    protected boolean shareLink(MediaItem data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", data.getTitle());
        params.putString("summary", "");
        params.putString("targetUrl", data.getUrl());
        // Capacity 1 because at most the single image path is added. A null or whitespace-only
        // path leaves the list empty.
        ArrayList<String> imgUrls = new ArrayList<>(1);
        CharSequence imagePath = data.getPath();
        if (imagePath != null && !StringsKt.isBlank(imagePath)) {
            imgUrls.add(data.getPath());
        }

        params.putStringArrayList("imageUrl", imgUrls);
        this.getViewModel().getShareToQzone().postValue(params);
        return super.shareLink(data);
    }

    @Override
    protected boolean shareText(String data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The title formats share_suggest with the raw text, and the summary is a fixed string
        // resource.
        params.putString("title", this.getContext().getString(StringRes.share_suggest, data));
        params.putString("summary", this.getContext().getString(StringRes.share_what_you_need_is_here));
        // The tag link is the text appended unchanged to the site's tags path, so sharing the tag
        // cats targets that path ending in cats.
        params.putString("targetUrl", "https://www.shareportal.example/tags/" + data);
        // An empty Guava list is sent, so the imageUrl key is present but holds no images.
        params.putStringArrayList("imageUrl", com.google.common.collect.Lists.newArrayList());
        this.getViewModel().getShareToQzone().postValue(params);
        return super.shareText(data);
    }

    public QzoneShareHandler(ShareViewModel viewModel, Context ctx) {
        super(viewModel, ctx);
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }
}
