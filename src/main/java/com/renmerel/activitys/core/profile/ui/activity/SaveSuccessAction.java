/*
 * Completion callback for a profile save that sets true on the LiveData passed in, which the
 * observer reads as a successful save.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.functions.Action;

final class SaveSuccessAction implements Action {

  @Override
  public final void run() {
    this.result.setValue(Boolean.valueOf(true));
  }

  SaveSuccessAction(MutableLiveData result) {
    this.result = result;
  }

  final MutableLiveData result;
}
