/*
 * Gives ThemeAdapter a BaseViewHolder for its loading row (type 15) by reusing the itemView of a
 * SubLoadingViewHolder built with SubLoadingViewHolder.factory. The inner holder is not kept, so
 * nothing can be bound to it later.
 */
package com.renmerel.activitys.core.ui.lab.theme;

import android.view.ViewGroup;

import com.renmerel.activitys.core.ui.comment.list.holder.SubLoadingViewHolder;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DividerHolder extends BaseViewHolder {

    private DividerHolder(final SubLoadingViewHolder holder) {
        super(holder.itemView);
    }

    public DividerHolder(final SubLoadingViewHolder holder, DefaultConstructorMarker marker) {
        this(holder);
    }

    public static final Factory FACTORY = new Factory(null);

    public static final class  Factory{
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * This holder is created without a CommentAction observer, unlike the other theme holders.
         */
        public final DividerHolder create(ViewGroup parent){
            return new DividerHolder(SubLoadingViewHolder.factory.createViewHolder(parent), null);
        }
    }

}
