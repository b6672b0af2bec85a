/*
 * A singleton RxJava Consumer that validates each emitted item by calling checkSuccess on it.
 */
package com.renmerel.activitys.core.repository.service.impl;

import com.renmerel.activitys.core.model.http.BindThirdPartResponse;

import io.reactivex.functions.Consumer;

public final class HttpResultConsumer implements Consumer {

    public static final HttpResultConsumer INSTANCE = new HttpResultConsumer();

    private HttpResultConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any other item type.
        BindThirdPartResponse it = (BindThirdPartResponse) obj;
        it.checkSuccess();
    }
}
