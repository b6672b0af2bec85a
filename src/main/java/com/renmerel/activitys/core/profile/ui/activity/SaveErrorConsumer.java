package com.renmerel.activitys.core.profile.ui.activity;

import android.arch.lifecycle.MutableLiveData;

import com.renmerel.android.common.debug.log.ErrorLogger;

import io.reactivex.functions.Consumer;

/**
 * Logs the failure, then reports false so the screen shows a save error.
 */
final class SaveErrorConsumer implements Consumer<Throwable> {

  @Override
  public final void accept(Throwable it) {
    ErrorLogger.logError("acme.core", it);
    this.result.a(Boolean.valueOf(false));
  }

  SaveErrorConsumer(MutableLiveData result) {
    this.result = result;
  }

  final MutableLiveData result;
}
