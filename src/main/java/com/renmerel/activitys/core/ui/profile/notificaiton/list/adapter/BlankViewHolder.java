/*
 * Shows a fixed empty-list tip: the constructor sets the tip text once from a string resource, and
 * the Factory inflates the blank template layout for it.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

public final class BlankViewHolder extends BaseViewHolder {
    public BlankViewHolder(View itemView) {
        super(itemView);

        ((TextView) itemView.findViewById(ViewIds.tip_tv)).setText(StringRes.notification_blank_text);
    }

    public final static Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public final BlankViewHolder create(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            return new BlankViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.adapter_blank_template, parent, false));
        }
    }
}
