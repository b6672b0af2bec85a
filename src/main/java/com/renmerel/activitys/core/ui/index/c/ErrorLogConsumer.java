package com.renmerel.activitys.core.ui.index.c;

import app.log.Logger;

import f.a.k0.f_2;

/**
 * Error callback for the version check, only logging the failure.
 */
final class ErrorLogConsumer<T> implements f_2<Throwable> {
   public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

   @Override
   public final void a(Throwable it) {
      Logger.error("newsapp.core", it);
   }
}
