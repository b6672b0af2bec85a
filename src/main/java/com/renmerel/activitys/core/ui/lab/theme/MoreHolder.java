/*
 * Wraps a SubLoadMoreViewHolder as a BaseViewHolder so ThemeAdapter can show the "more" row under
 * a reply thread. The wrapper reuses the inner holder's itemView and exposes the inner holder
 * through getMoreView. FACTORY.create builds the inner holder in the given parent and hands it the
 * CommentAction observer.
 */
package com.renmerel.activitys.core.ui.lab.theme;

import android.view.ViewGroup;

import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction;
import com.renmerel.activitys.core.ui.comment.list.holder.SubLoadMoreViewHolder;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import io.reactivex.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MoreHolder extends BaseViewHolder {


    private final SubLoadMoreViewHolder moreView;

    private MoreHolder(SubLoadMoreViewHolder moreView) {
        super(moreView.itemView);
        this.moreView = moreView;
    }

    public MoreHolder(SubLoadMoreViewHolder moreView, DefaultConstructorMarker marker) {
        this(moreView);
    }

    public static final Factory FACTORY = new Factory(null);

    public static final class Factory{
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final MoreHolder create(ViewGroup parent, Observer<CommentAction> observer){
            return new MoreHolder(SubLoadMoreViewHolder.factory.createViewHolder(parent,observer), null);
        }
    }

    /**
     * ThemeAdapter only calls setPosition on this, passing the adapter position; it never binds a
     * Comment to it.
     */
    public final SubLoadMoreViewHolder getMoreView() {
        return moreView;
    }
}
