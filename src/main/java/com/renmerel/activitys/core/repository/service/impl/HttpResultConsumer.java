package com.renmerel.activitys.core.repository.service.impl;

import com.renmerel.activitys.core.model.http.BindThirdPartResponse;

import f.a.k0.f_2;

public final class HttpResultConsumer implements f_2 {

    public static final HttpResultConsumer INSTANCE = new HttpResultConsumer();

    private HttpResultConsumer() {
    }

    @Override
    public final void a(Object obj) {
        BindThirdPartResponse it = (BindThirdPartResponse) obj;
        DefaultCoreService.handleBindResponse(it);
    }
}
