/*
 * Builds the list row that shows a title and a switch tied to the view model's ordering LiveData.
 * The factory inflates the row layout and passes it to the constructor, which seeds the switch
 * from the current LiveData value and attaches an OrderListener so each toggle writes back to that
 * same LiveData. setSwitchValue lets the owner push a new value onto the switch later.
 */
package com.renmerel.activitys.core.ui.lab.base.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel;
import com.renmerel.activitys.core.ui.lab.widget.CommentSwitch;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import kotlin.Pair;

public final class MiddleBarViewHolder extends BaseViewHolder {
    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public final MiddleBarViewHolder create(final ViewGroup parent, final String title, final BaseLabViewModel viewModel) {
            final View itemView = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.adapter_lab_middle_bar, parent, false);
            return new MiddleBarViewHolder(itemView, title, viewModel);
        }
    }

    public MiddleBarViewHolder(final View itemView, final String title, final BaseLabViewModel viewModel) {
        super(itemView);
        final TextView textView = itemView.findViewById(ViewIds.middleBarTitle);
        textView.setText(title);
        final CommentSwitch commentSwitch = itemView.findViewById(ViewIds.middleBarSwitch);
        // The LiveData value pairs the order flag with a scroll position; only the flag is read
        // here.
        final Pair<Boolean, BaseLabViewModel.ScrollPosition> pair = viewModel.getOrderByHottest().getValue();
        // Defaults to ordering by hottest when no value has been set yet
        commentSwitch.setValue(pair != null && pair.getFirst() != null ? pair.getFirst() : true);
        commentSwitch.setOnChangeListener(new OrderListener(viewModel));
    }

    /**
     * Looks the switch up again by id on each call rather than keeping a reference from the
     * constructor.
     */
    public final void setSwitchValue(final boolean value) {
        final CommentSwitch commentSwitch = itemView.findViewById(ViewIds.middleBarSwitch);
        commentSwitch.setValue(value);
    }
}
