/*
 * Holds the search screen's shared state: the query, a derived flag telling whether the clear
 * button should show, and a separate channel for submitting a query without typing it.
 */
package com.renmerel.activitys.core.ui.search;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

public final class SearchViewModel extends ViewModel {

    private final MutableLiveData<String> query = new MutableLiveData<>();

    /**
     * Emits only after query has a value; a null or zero-length query maps to false.
     */
    private final LiveData<Boolean> showCleanBtn = Transformations.map(this.query, QueryNotEmptyMapper.INSTANCE);

    private final MutableLiveData<String> submitQueryAction = new MutableLiveData<>();

    public final MutableLiveData<String> getQuery() {
        return this.query;
    }

    public final LiveData<Boolean> getShowCleanBtn() {
        return this.showCleanBtn;
    }

    public final MutableLiveData<String> getSubmitQueryAction() {
        return this.submitQueryAction;
    }
}
