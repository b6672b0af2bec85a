/*
 * A stateless zero-argument Kotlin function singleton that fetches HttpRepository from ARouter
 * each time it is invoked. DeleteCommentDialog passes INSTANCE to LazyKt.lazy, so the lookup
 * happens once per dialog.
 */
package com.renmerel.activitys.core.ui.comment.list.dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.repository.http.HttpRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HttpRepositoryProvider extends Lambda<HttpRepository> implements Function0<HttpRepository> {
    public static final HttpRepositoryProvider INSTANCE = new
            HttpRepositoryProvider();

    HttpRepositoryProvider() {
        // Arity 0 tells the Kotlin Lambda base that this function takes no arguments.
        super(0);
    }

    @Override
    public final HttpRepository invoke() {
        // Each call reads the repository from ARouter, which provides it at /app/http_repository.
        return ARouter.getInstance().navigation(HttpRepository.class);
    }
}
