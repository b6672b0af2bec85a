/*
 * Forwards each switch toggle into the view model's ordering LiveData, pairing the new flag with
 * ScrollPosition.BOTTOM so observers receive both the order and where to scroll.
 */
package com.renmerel.activitys.core.ui.lab.base.viewholder;

import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel;
import com.renmerel.activitys.core.ui.lab.widget.OnStateChangedListener;

import kotlin.TuplesKt;

public final class OrderListener implements OnStateChangedListener {
    final BaseLabViewModel model;

    @Override
    public void onStateChanged(final boolean value) {
        model.getOrderByHottest().setValue(TuplesKt.to(Boolean.valueOf(value), BaseLabViewModel.ScrollPosition.BOTTOM));
    }

    OrderListener(final BaseLabViewModel model) {
        this.model = model;
    }
}
