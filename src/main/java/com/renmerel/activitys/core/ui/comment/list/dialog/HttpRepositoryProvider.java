package com.renmerel.activitys.core.ui.comment.list.dialog;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.repository.http.HttpRepository;

import i.b0.d.l_2;

/**
 * Supplies the HttpRepository held by DeleteCommentDialog.
 */
final class HttpRepositoryProvider extends l_2<HttpRepository> implements i.b0.c.a_2<HttpRepository> {
    public static final HttpRepositoryProvider INSTANCE = new
            HttpRepositoryProvider();

    HttpRepositoryProvider() {
        super(0);
    }

    @Override
    public final HttpRepository c() {
        // Each call reads the repository from the app component's factory instance.
        return AppComponent.Factory.getInstance().httpRepository();
    }
}
