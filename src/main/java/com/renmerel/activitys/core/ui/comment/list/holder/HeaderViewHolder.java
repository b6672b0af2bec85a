/*
 * Builds the comment list header, whose switch picks the sort order held in the shared view model.
 * Toggling the switch writes HEAT or LATEST into the view model's order value and asks it to
 * refresh. updateSwitchState works the other way and copies the stored order back onto the switch,
 * so a rebound header shows the current order.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ui.comment.list.CommentsViewModel;
import com.renmerel.activitys.core.ui.comment.list.sort.SortOrder;
import com.renmerel.activitys.core.ui.lab.widget.CommentSwitch;
import com.renmerel.activitys.core.ui.lab.widget.OnStateChangedListener;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public static final class Factory {
        private Factory() {
        }

        public final HeaderViewHolder createViewHolder(
                ViewGroup parent, CommentsViewModel viewModel) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_comments_header, parent, false);
            return new HeaderViewHolder(view, viewModel);
        }
    }

    public static final Factory factory = new Factory();

    /**
     * The header layout must hold a CommentSwitch under the switch id, because the constructor
     * casts the found view and attaches its listener right away.
     */
    private final CommentSwitch commentSwitch;

    private final CommentsViewModel viewModel;

    public HeaderViewHolder(View itemView, CommentsViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;

        View view = itemView.findViewById(ViewIds.switch_btn);
        commentSwitch = (CommentSwitch) view;
        // switching on orders by heat, off by latest, then reloads
        commentSwitch.setOnChangeListener(
                new OnStateChangedListener() {
                    @Override
                    public void onStateChanged(boolean state) {
                        // The order is written before refresh is called, so the reload already
                        // sees the new value.
                        viewModel.getOrderBy()
                                .setValue(
                                        state == true
                                                ? SortOrder.HEAT
                                                : SortOrder.LATEST);
                        viewModel.refresh();
                    }
                });
    }

    /**
     * Turns the switch on only when the stored order is HEAT; LATEST or a value that was never set
     * both leave it off.
     */
    public final void updateSwitchState() {
        commentSwitch.setValue(viewModel.getOrderBy().getValue() == SortOrder.HEAT);
    }
}
