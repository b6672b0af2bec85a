/*
 * Handles a tap on the clear-all control by first asking the user to confirm in a dialog, and only
 * the confirm callback tells the history view model to clean the whole search history.
 */
package com.renmerel.activitys.core.ui.search.history.adapter;

import android.content.Context;
import android.view.View;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ui.ConfirmDialog;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryViewModel;

final class DeleteAllClickListener implements View.OnClickListener {

    DeleteAllClickListener(View view, SearchHistoryViewModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog.Companion dialogHelper = ConfirmDialog.ConfirmDialogHelper;
        // The dialog uses the context of the stored header view, not the clicked view passed in.
        Context context = this.view.getContext();
        dialogHelper.show(context, StringRes.delete_search_history_confirm, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The outer instance is used because the anonymous listener holds no model of its
                // own.
                DeleteAllClickListener.this.model.cleanSearchHistory();
            }
        });
    }

    final View view;
    final SearchHistoryViewModel model;
}
