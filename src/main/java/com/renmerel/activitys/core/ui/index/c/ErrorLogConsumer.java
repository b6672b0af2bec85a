/*
 * Shared Rx error callback that logs each throwable under the "newsapp.core" tag and otherwise
 * ignores it.
 */
package com.renmerel.activitys.core.ui.index.c;

import app.log.Logger;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer<T> implements Consumer<Throwable> {
   public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

   @Override
   public final void accept(Throwable it) {
      Logger.error("newsapp.core", it);
   }
}
