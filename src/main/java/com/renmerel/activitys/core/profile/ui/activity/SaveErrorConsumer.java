/*
 * Error callback for a profile save: it logs the throwable, then sets false on the LiveData passed
 * in, which the observer reads as a failed save.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.arch.lifecycle.MutableLiveData;

import app.log.Logger;

import io.reactivex.functions.Consumer;

final class SaveErrorConsumer implements Consumer<Throwable> {

  @Override
  public final void accept(Throwable it) {
    Logger.error("acme.core", it);
    this.result.setValue(Boolean.valueOf(false));
  }

  SaveErrorConsumer(MutableLiveData result) {
    this.result = result;
  }

  final MutableLiveData result;
}
